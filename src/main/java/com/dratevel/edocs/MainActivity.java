/*
 * Signs the user in against the server and keeps the outcome in the DDRC preferences. onCreate
 * skips straight to NewHome when a name is already stored under "User". Three paths read the t1
 * and t2 fields: login posts them through Retrofit and handles the reply in a callback, while
 * soapLogin and httpLogin block the calling thread. A reply containing "ok" is split on ':' and
 * its fields are saved for MainHome and NewHome to read; logins routes a click to login.
 */
package com.dratevel.edocs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            SharedPreferences sharedPref = getSharedPreferences("DDRC", Context.MODE_PRIVATE);
            String user = sharedPref.getString("User", "");
            // A non-empty stored user means an earlier login succeeded, so this screen finishes
            // and leaves the back stack.
            if (!user.equals("")) {
                Intent intent = new Intent(MainActivity.this, NewHome.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            // The catch also wraps super.onCreate and setContentView, so a failure there is
            // reported rather than thrown.
            Varii.p(this, e + "");
        }
    }

    /**
     * Calls WebserviceCall.login synchronously after lifting StrictMode's thread policy, so
     * network I/O on this thread is permitted; unlike the other paths it stores only br and opens
     * Home.
     */
    public void soapLogin() {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            EditText username = findViewById(R.id.t1);
            EditText password = findViewById(R.id.t2);
            WebserviceCall webserviceCall = new WebserviceCall();
            String response = webserviceCall.login("AndoidLogin", username.getText().toString().trim(), password.getText().toString().trim());
            Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
            Log.i("AndroidExampleOutput", "----" + response);
            SharedPreferences shared;
            if (response.contains("ok")) {
                // With a reply such as "ok:a:b", r[2] is "b"; a reply with fewer than three fields
                // throws, and the catch reports it.
                String r[] = response.split(":");
                shared = getSharedPreferences("DDRC", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("User", username.getText().toString().trim());
                editor.putString("br", r[2]);
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);
            } else {
                Varii.p(getApplicationContext(), "Invalid Username/Password" + response);
            }
        } catch (Exception e) {
            Varii.p(getApplicationContext(), e + "");
        }
    }

    /**
     * Checks that neither field is empty, then posts both asynchronously, so the outcome is
     * handled in the callback rather than here.
     */
    public void login() {
        Varii.p(getApplicationContext(), "please wait");
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            final EditText username = findViewById(R.id.t1);
            EditText password = findViewById(R.id.t2);
            // Emptiness is checked on the raw text, so a field of only spaces passes here even
            // though the stored user name is trimmed.
            if (!username.getText().toString().isEmpty() && !password.getText().toString().isEmpty()) {
                final String baseUrl = Varii.URL;
                // Allows up to two minutes to connect and one minute each to read and write.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(2, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();
                // Varii.P is replaced by a new empty list before every attempt.
                Varii.P = new ArrayList<>();

                Gson gson = new GsonBuilder()
                        .setLenient()
                        .create();

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
                MainApi api = retrofit.create(MainApi.class);
                // Sends the untrimmed text as form fields t1 and t2 in the POST body.
                Call<List<Result>> call = api.login(username.getText().toString(), password.getText().toString());

                call.enqueue(new Callback<List<Result>>() {
                    @Override
                    public void onResponse(Call<List<Result>> call, Response<List<Result>> response) {
                        try {
                            // body() is null for an unsuccessful reply, so the loop then throws
                            // and the catch reports the exception.
                            List<Result> results = response.body();
                            // Each result is reported, and each one containing "ok" anywhere in
                            // its text stores its fields and starts NewHome.
                            for (Result result : results) {
                                Varii.p(getApplicationContext(), result.getResult());
                                if (result.getResult().contains("ok")) {
                                    // For "ok:a:b:c:d", br is "b", cat is "c" and br1 is "d"; with
                                    // fewer than five fields a lookup throws before commit, so
                                    // nothing is saved.
                                    String r[] = result.getResult().split(":");
                                    SharedPreferences shared = getSharedPreferences("DDRC", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = shared.edit();
                                    editor.putString("User", username.getText().toString().trim());
                                    editor.putString("br", r[2]);
                                    editor.putString("cat", r[3]);
                                    editor.putString("br1", r[4]);
                                    // commit writes to storage before returning, so the values are
                                    // in place when NewHome starts.
                                    editor.commit();
                                    Intent intent = new Intent(getApplicationContext(), NewHome.class);
                                    startActivity(intent);
                                } else {
                                    Varii.p(getApplicationContext(), result.getResult());
                                }
                            }
                        } catch (Exception e) {
                            Varii.p(getApplicationContext(), e + "");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Result>> call, Throwable t) {
                        Varii.p(getApplicationContext(), t.getMessage());
                    }
                });
            } else
                Varii.p(getApplicationContext(), "Fill Details");
        } catch (Exception e) {
            Varii.p(getApplicationContext(), e + "");
        }
    }

    /**
     * Performs the same login with a plain HttpURLConnection on the calling thread, which the
     * StrictMode change above permits.
     */
    public void httpLogin() {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        EditText username = findViewById(R.id.t1);
        EditText password = findViewById(R.id.t2);
        String datal = Varii.URL + "AndoidLogin.ashx";
        try {
            URL url = new URL(datal);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The pair travels in the body, as MainApi.login sends it, and not in the address.
            conn.getOutputStream().write(("t1=" + encodeValue(username.getText().toString()) + "&t2=" + encodeValue(password.getText().toString())).getBytes(StandardCharsets.UTF_8));

            int responseCode = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();
            // The reply is decoded as UTF-8 and read one char at a time until -1.
            InputStreamReader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8);
            StringBuffer sb = new StringBuffer();
            int i;
            while ((i = in.read()) != -1) {
                sb.append((char) i);
            }
            in.close();
            conn.disconnect();
            try {
                String result = sb.toString();
                // Parses the reply like the Retrofit callback: fields 2, 3 and 4 become br, cat
                // and br1, and a short reply throws into the inner catch.
                if (result.contains("ok")) {
                    String r[] = result.split(":");
                    SharedPreferences shared = getSharedPreferences("DDRC", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("User", username.getText().toString().trim());
                    editor.putString("br", r[2]);
                    editor.putString("cat", r[3]);
                    editor.putString("br1", r[4]);
                    editor.commit();
                    Varii.p(getApplicationContext(), result);
                    Intent intent = new Intent(getApplicationContext(), NewHome.class);
                    startActivity(intent);
                } else {
                    Varii.p(getApplicationContext(), "Invalid Username/Password");
                }

            } catch (Exception ex) {
                Varii.p(getApplicationContext(), "Fail!" + ex.getMessage());
            }
        } catch (Exception ex) {
            Varii.p(getApplicationContext(), "Fail");
        }
    }

    /**
     * Form-encodes each value so separators inside it cannot split the body; "a b&c" becomes
     * "a+b%26c".
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(
                    value, StandardCharsets.UTF_8.toString());
        } catch (
                UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getCause());
        }
    }

    /**
     * Click entry point; of the three paths, only the Retrofit login is reached from here.
     */
    public void logins(View v) {
        login();
    }


}
