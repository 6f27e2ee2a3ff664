// Replacement for xUtils 2 (com.lidroid.xutils): body parameters of a request, sent as a UTF-8 form,
// or as multipart/form-data once a File is added.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private static final String BOUNDARY = "----xutilsFormBoundary7d4a6d158c9";

    // In the order added; a name added twice is sent twice.
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();
    private boolean multipart;

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    // A null file is left out.
    public void addBodyParameter(String name, File file) {
        if (file == null) {
            return;
        }
        names.add(name);
        values.add(file);
        multipart = true;
    }

    /** A copy holding the parameters added so far. */
    public RequestParams copy() {
        RequestParams c = new RequestParams();
        c.names.addAll(names);
        c.values.addAll(values);
        c.multipart = multipart;
        return c;
    }

    public String getContentType() {
        return multipart ? "multipart/form-data; boundary=" + BOUNDARY
                : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public byte[] getBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            Object value = values.get(i);
            if (!multipart) {
                if (i > 0) {
                    out.write('&');
                }
                out.write((URLEncoder.encode(name, "UTF-8") + "="
                        + URLEncoder.encode(value == null ? "" : (String) value, "UTF-8")).getBytes("UTF-8"));
            } else if (value instanceof File) {
                File file = (File) value;
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
                        + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            } else {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + (value == null ? "" : value) + "\r\n").getBytes("UTF-8"));
            }
        }
        if (multipart) {
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        }
        return out.toByteArray();
    }
}
