// Stand-in for the dice animation library's asset loader (b.a.a.e).
package b.a.a;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class e {

    /**
     * Reads the named asset, for example "four.json", into a composition held by the result.
     * Keys: name, width, height, frameRate, inFrame, outFrame.
     */
    public static i a(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            i result = new i();
            result.a = new d(json.getString("name"),
                    json.getInt("width"),
                    json.getInt("height"),
                    (float) json.getDouble("frameRate"),
                    (float) json.getDouble("inFrame"),
                    (float) json.getDouble("outFrame"));
            return result;
        } catch (IOException | JSONException ex) {
            throw new IllegalStateException("Cannot load dice asset " + name, ex);
        }
    }
}
