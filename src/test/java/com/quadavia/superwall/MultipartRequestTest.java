/*
 * Checks the multipart/form-data body that MultipartRequest builds: text fields first, then file
 * parts, then the closing boundary. Each part opens with "--" plus the request's boundary and ends
 * with CRLF. Upload returns its own insertion-ordered maps from getParams and getFileParts. A test
 * can fill them after construction and so fix the part order.
 */
package com.quadavia.superwall;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import app.share.MultipartRequest;

@RunWith(RobolectricTestRunner.class)
public class MultipartRequestTest {
    /**
     * LinkedHashMap keeps insertion order, so the parts in the body follow the order of the put
     * calls.
     */
    static final class Upload extends MultipartRequest {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, FilePart> files = new LinkedHashMap<>();

        Upload() {
            super("http://backend.example/api/wallpaper", null, null);
        }

        @Override
        public Map<String, String> getParams() {
            return fields;
        }

        @Override
        public Map<String, FilePart> getFileParts() {
            return files;
        }
    }

    @Test
    public void bodyHoldsFieldsThenFilesThenClosingBoundary() {
        Upload empty = new Upload();
        // A request with no fields and no files still writes the closing boundary line.
        assertEquals("--" + empty.boundary + "--\r\n", new String(empty.getBody(), StandardCharsets.UTF_8));

        // Overriding only getFileParts shows that a request without fields starts directly with
        // its file part.
        MultipartRequest filesOnly = new MultipartRequest("http://backend.example/api/wallpaper", null, null) {
            @Override
            public Map<String, FilePart> getFileParts() {
                return Collections.singletonMap("image", new FilePart("JPG".getBytes(StandardCharsets.UTF_8)));
            }
        };
        assertTrue(new String(filesOnly.getBody(), StandardCharsets.UTF_8).startsWith("--" + filesOnly.boundary
                + "\r\nContent-Disposition: form-data; name=\"image\""));

        Upload request = new Upload();
        // The boundary is read back from the Content-Type header, so the test also proves the
        // header and the body use the same boundary.
        String boundary = request.getBodyContentType().replaceFirst(".*boundary=([^;]+).*", "$1");
        // The non-ASCII title checks that field values are written as UTF-8.
        request.fields.put("title", "Fjörd");
        // FilePart is an inner class, so it is created through an enclosing request instance.
        request.files.put("image", request.new FilePart("JPG".getBytes(StandardCharsets.UTF_8)));
        MultipartRequest.FilePart plain = request.new FilePart("RAW".getBytes(StandardCharsets.UTF_8));
        // With no MIME type, the part keeps its default file name but drops the Content-Type line,
        // as the expected text shows.
        plain.mimeType = null;
        request.files.put("extra", plain);
        String b = "--" + boundary + "\r\n";
        assertEquals(b + "Content-Disposition: form-data; name=\"title\"\r\n\r\nFjörd\r\n"
                + b + "Content-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"\r\nContent-Type: image/jpg\r\n\r\nJPG\r\n"
                + b + "Content-Disposition: form-data; name=\"extra\"; filename=\"image.jpg\"\r\n\r\nRAW\r\n"
                + "--" + boundary + "--\r\n", new String(request.getBody(), StandardCharsets.UTF_8));
    }

    @Test
    public void fileLargerThanOneMebibyteIsCopiedWhole() {
        // 5 << 20 is 5 MiB, so the file is 2,621,447 bytes: two and a half mebibytes plus 7, an
        // odd size that does not end on a round buffer boundary.
        byte[] data = new byte[(5 << 20) / 2 + 7];
        new Random(3).nextBytes(data);
        Upload request = new Upload();
        request.files.put("image", request.new FilePart(data));
        byte[] body = request.getBody();
        byte[] head = ("--" + request.boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"\r\n"
                + "Content-Type: image/jpg\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] tail = ("\r\n--" + request.boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        // A total length of head plus data plus tail proves nothing is dropped or repeated; the
        // two range checks then confirm the bytes sit in place.
        assertEquals(head.length + data.length + tail.length, body.length);
        assertArrayEquals(data, Arrays.copyOfRange(body, head.length, head.length + data.length));
        assertArrayEquals(tail, Arrays.copyOfRange(body, body.length - tail.length, body.length));
    }
}
