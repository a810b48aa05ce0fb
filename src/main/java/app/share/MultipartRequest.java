/*
 * Builds a multipart/form-data POST body for Volley and returns the raw NetworkResponse to the
 * caller's listener. getBody writes the getParams fields first, then the getFileParts parts, each
 * opened by a boundary line, and ends with the closing boundary. Subclasses override both methods
 * to supply content. Success and error results go to the two listeners given to the constructor.
 * The boundary is fixed per instance, so getBodyContentType and getBody always agree.
 */
package app.share;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request that POSTs a multipart/form-data body of form fields and file parts, and hands
 * the NetworkResponse to the listener.
 */
public class MultipartRequest extends Request<NetworkResponse>
{
    public Response.Listener<NetworkResponse> listener;
    public Response.ErrorListener errorListener;

    // Subclasses supply the form fields; there are none by default.
    @Override
    public Map<String, String> getParams()
    {
        return new HashMap<String, String>();
    }

    // Subclasses supply the file parts.
    public Map<String, MultipartRequest.FilePart> getFileParts()
    {
        throw null;
    }

    /**
     * Set once when the instance is created, from the current time in milliseconds; the same value
     * separates every part and appears in the content type.
     */
    public final String boundary = "apiclient-" + System.currentTimeMillis();

    @Override
    public final void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    @Override
    public final Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {

            // Builds a cache entry from the response headers; any exception becomes a ParseError,
            // which Volley routes to deliverError.
            Cache.Entry cacheEntry=HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(response, cacheEntry);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public final void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    public final Map<String, String> getHeaders()  {
        // Always ends up returning a new empty mutable HashMap, so this request adds no headers of
        // its own.
        Map<String, String> headers = Collections.emptyMap();
        if (headers == null|| headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        return headers;
    }

    @Override
    public final String getBodyContentType()
    {
        return "multipart/form-data;boundary=" + boundary
                + ";charset=utf-8";
    }

    @Override
    public final byte[] getBody() {
        // The whole body is built in memory; on an IOException the stack trace is printed and null
        // is returned.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try
        {
            Map<String, String> fields = getParams();
            // An empty map skips its section, but the closing boundary is always written, so a
            // request with no fields and no files sends only that line.
            if (fields.size() > 0)
                writeFormFields(dataOutputStream, fields);
            Map<String, FilePart> files = getFileParts();
            if (files.size() > 0)
                writeFileParts(dataOutputStream, files);
            dataOutputStream.writeBytes("--" + boundary + "--" + "\r\n");
            return byteArrayOutputStream.toByteArray();
        }
        catch(IOException ioException)
        {

            ioException.printStackTrace();
            return null;
        }
    }

    /**
     * Non-static inner class, so creating one needs an enclosing request, e.g. request.new
     * FilePart(bytes); the defaults are name image.jpg and type image/jpg.
     */
    public final class FilePart
    {
        public String fileName = "image.jpg";
        public byte[] data;
        public String mimeType;

        public FilePart (byte[] data)
        {
            this.data = data;
            mimeType = "image/jpg";
        }
    }

    public MultipartRequest(String url,
                            Response.Listener<NetworkResponse> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);

        this.listener = listener;
        this.errorListener = errorListener;
    }

    public final void writeFormFields(DataOutputStream dataOutputStream, Map<String, String> fields)  throws IOException
    {

        try
        {
            for (Map.Entry<String, String> entry : fields.entrySet())
                addFormField(dataOutputStream,entry.getKey(), entry.getValue());
        }
        catch (UnsupportedEncodingException e)
        {
            // getBytes("UTF-8") in addFormField declares UnsupportedEncodingException; it is
            // rethrown here as unchecked.
            throw new RuntimeException("Encoding not supported: UTF-8", e);
        }
    }

    public final void writeFileParts(DataOutputStream dataOutputStream, Map<String, FilePart> files)  throws IOException
    {
        // Each map key becomes the form field name, while FilePart.fileName fills the filename
        // attribute.
        for(Map.Entry<String, FilePart> entry : files.entrySet())
        {
            FilePart filePart = entry.getValue();
            String fileName = entry.getKey();

            dataOutputStream.writeBytes(("--" + boundary) + "\r\n");
            dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" +fileName+ "\"" + "; filename=\"" + filePart.fileName + "\"" + "\r\n");

            // A Content-Type line is written only for a non-blank mimeType; otherwise the part
            // goes straight to the blank separator line.
            if(filePart.mimeType != null && !filePart.mimeType.trim().isEmpty())
            {
                dataOutputStream.writeBytes("Content-Type: " + filePart.mimeType + "\r\n");
            }

            dataOutputStream.writeBytes("\r\n");

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(filePart.data);
            // Copies in chunks of at most 1 MiB, sized by the bytes still available. For 2.5 MiB
            // of data the reads are 1 MiB, 1 MiB and 0.5 MiB. Then available is 0, a zero-length
            // read returns 0 and the loop ends. Empty data writes nothing.
            int bufferSize = Math.min(byteArrayInputStream.available(), 1024 * 1024);
            byte[] buffer = new byte[bufferSize];

            int length = byteArrayInputStream.read(buffer, 0, bufferSize);

            while(length > 0)
            {
                dataOutputStream.write(buffer, 0, bufferSize);
                bufferSize = Math.min(byteArrayInputStream.available(), 1024 * 1024);
                length = byteArrayInputStream.read(buffer, 0, bufferSize);
            }

            // The CRLF ends the part's data before the next boundary line.
            dataOutputStream.writeBytes("\r\n");
        }
    }

    public final void addFormField(DataOutputStream requestStream, String headerName, String headerValue)
            throws IOException {
        // Each field part is a boundary line, a disposition line, a blank line, then the value and
        // CRLF.
        requestStream.writeBytes("--" + boundary + "\r\n");
        requestStream.writeBytes("Content-Disposition: form-data; name=\""
                + headerName + "\"" + "\r\n");
        requestStream.writeBytes("\r\n");
        // The value is encoded as UTF-8 bytes because writeBytes keeps only the low byte of each
        // char and would corrupt non-Latin-1 text.
        if(headerValue != null) {
            requestStream.write(headerValue.getBytes("UTF-8"));
            requestStream.writeBytes("\r\n");
        } else {
            requestStream.writeBytes(headerValue + "\r\n");
        }
    }
}
