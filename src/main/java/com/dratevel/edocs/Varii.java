/*
 * Holds shared static state and small helpers used across screens. The statics include the server
 * base URLs and lists that one activity fills and another reads. The helpers are a toast method
 * usable from any thread, input checks and conversions. The activities read and write these public
 * fields directly.
 */
package com.dratevel.edocs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Varii {

    public static List<Integer> P;
    public static List<String> bilno;
    public static List<BillDao> bills;
    public static int Apct;
    public static String URL = "http://203.0.113.29:89/";
    public static String URL1 = "http://203.0.113.29:89/";
    public static String[] answers = new String[30];
    public static String chpid;
    public static String subid,subname;
    public static String ids;
    public static String cat;
    public static String eid = "";
    public static String status = "pen";
    public static String dt,st,cpa;
    public static int lev,ct;

    public static void p(final Context context, final String String) {
        // A request thread's message is shown on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    p(context, String);
                }
            });
            return;
        }
        Toast.makeText(context, String, Toast.LENGTH_SHORT).show();
    }

    /**
     * Scales the image so its longer side equals maxSize while keeping the aspect ratio. A 400x200
     * image with maxSize 100 has ratio 2.0 and becomes 100x50. A 200x400 image has ratio 0.5 and
     * becomes 50x100. A square image takes the else branch and becomes maxSize by maxSize.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public static boolean isName(String name) {
        return name.matches("[a-zA-Z ]+$");
    }

    /**
     * Accepts only all-digit strings longer than five characters. "123456" passes, while "12345"
     * and "12-345" fail, and an empty string fails the regex.
     */
    public static  boolean isPhone(String b){
        String s = b;
        boolean q;
        q= s.matches("[0-9]+$");
        if(!q){
            return false;
        }
        else{
            return s.length() > 5;
        }
    }

    public static boolean isEmail(String eid){
        final String EMAIL_PATTERN = "^[\\w\\-]([\\.\\w]*[\\w])?@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(eid);
        return matcher.matches();
    }

    /**
     * Swaps the first two slash-separated parts of the text before the first space, so "a/b/c
     * rest" becomes "b/a/c". An empty string returns empty. Input with fewer than three parts
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String getdt(String oldDate){
        if(!oldDate.equals("")){
            String du = oldDate.split(" ")[0];
            String[] dt = du.split("/");

            String nd = dt[1]+"/"+dt[0]+"/"+dt[2];

            return nd;
        }
        else{
            return "";
        }

    }
}
