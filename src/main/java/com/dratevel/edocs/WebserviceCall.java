/*
 * Calls a SOAP web service through ksoap2 to upload files and to log in. Each public method first
 * builds a SoapObject in the shared request field. SetEnvelope then wraps that request in a SOAP
 * 1.1 envelope and creates the HTTP transport, and the reply comes back as text. Any exception is
 * returned as its toString instead of being thrown, so callers always receive a string.
 */
package com.dratevel.edocs;

import android.os.StrictMode;
import android.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class WebserviceCall {
    String namespace = "http://tempuri.org/";
    public static String url = "http://203.0.113.30:198/DocumentUploader/PatientDetails.asmx";
    SoapSerializationEnvelope envelope;
    AndroidHttpTransport androidHttpTransport;
    String SOAP_ACTION;
    /**
     * These fields hold the state of one call at a time; a second call on the same instance
     * overwrites them.
     */
    SoapObject request = null,objMessages = null;

    WebserviceCall() {}

    /**
     * Must run after request is built, because setOutputSoapObject takes the request held at that
     * moment.
     */
    protected void SetEnvelope()
    {
        try {
            // Create SOAP envelope
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode switches ksoap2 to the serialization it uses for .NET services.
            envelope.dotNet = true;
            // Set output SOAP object
            envelope.setOutputSoapObject(request);
            // Create HTTP call object
            androidHttpTransport = new AndroidHttpTransport(url);
            androidHttpTransport.debug = true;
        }
        catch (Exception exception)
        {
            System.out.println("Soap Exception---->>>" + exception.toString());
        }
    }

    public String upfile(String methodName,byte[] f,String pid,String us,String fn)
    {
        String resTxt;

        try {
            SOAP_ACTION = namespace + methodName;
            request = new SoapObject(namespace, methodName);

            // Add parameters
            request.addProperty("f", Base64.encodeToString(f, Base64.NO_WRAP));
            // Concatenating with "" turns a null pid into the text "null" instead of an empty
            // value.
            request.addProperty("pid",""+pid);

            PropertyInfo propInfo = new PropertyInfo();
            propInfo.setName("us");
            propInfo.setValue(us);
            request.addProperty(propInfo);

            request.addProperty("fileName",""+fn);

            SetEnvelope();

            try {
                androidHttpTransport.call(SOAP_ACTION,envelope);

                //Retrieve the result from response envelope
                resTxt =  envelope.getResponse().toString();

            }
            catch (Exception e)
            {
                resTxt = e.toString();
            }
        }
        catch (Exception exception)
        {
            resTxt = exception.toString();
        }
        return resTxt;

    }


    public String login(String methodName, String un, String pas)
    {
        String resTxt;
        // Permitting everything under StrictMode lets the network call run on the calling thread,
        // even the main thread, without the policy rejecting it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            SOAP_ACTION = namespace + methodName;
            // Create SOAP object
            request = new SoapObject(namespace, methodName);

            // Add parameters
            PropertyInfo propInfo = new PropertyInfo();
            propInfo.setName("un");
            propInfo.setValue(un);
            // Add Properties into request
            request.addProperty(propInfo);

            request.addProperty("pas",""+pas);

            SetEnvelope();
            //Call Web Service

            try {
                androidHttpTransport.call(SOAP_ACTION,envelope);

                //Retrieve the result from response envelope
                resTxt =  envelope.getResponse().toString();

            }
            catch (Exception e)
            {
                resTxt = e.toString();
            }
        }
        catch (Exception exception)
        {
            resTxt = exception.toString();
        }

        return resTxt;
    }

}
