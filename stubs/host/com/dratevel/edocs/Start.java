// The start. Robolectric stands in for the Android device that hosts the app: this class starts
// the server stand-in (stubs/server) on a free port of 127.0.0.1, points Varii.URL, Varii.URL1 and
// WebserviceCall's address at it, launches MainActivity (the manifest's launcher) and prints what
// its screen shows. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package com.dratevel.edocs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(Paths.get("stubs/server/seed.txt")).start(0);
        Varii.URL = Varii.URL1 = "http://127.0.0.1:" + server.port() + "/";
        WebserviceCall.url = Varii.URL + "DocumentUploader/PatientDetails.asmx";
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Server stand-in: " + Varii.URL);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.findViewById(android.R.id.content));
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
