// Stand-in for the UI server's class-path reader, not the real one.
package org.daltenia.util.file;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ClassloaderReader {

    /**
     * Reads a class-path resource as UTF-8.
     *
     * @param throwWhenMissing when false, a missing resource gives null
     */
    public String readUTF8File(String resource, boolean throwWhenMissing) throws IOException {
        InputStream in = getClass().getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            if (throwWhenMissing)
                throw new FileNotFoundException(resource);
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer))
                out.write(buffer, 0, n);
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
