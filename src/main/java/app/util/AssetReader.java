/*
 * Reads a whole asset through the application context's asset manager into a string, copying it in
 * 1 KB chunks.
 */
package app.util;

import com.milavia.taohua.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @ClassName AssetReader
 */
public class AssetReader {

    /**
     * 读取Asset文本
     *
     * @param fileName 文件名
     * @return 内容
     */
    public static String readAssetText(String fileName) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        InputStream is = null;
        try {
            is = MainApplication.getContext().getAssets().open(fileName);
            byte[] buffer = new byte[1024];
            int length = is.read(buffer);
            while (length != -1) {
                stream.write(buffer, 0, length);
                length = is.read(buffer);
            }
        } catch (IOException e) {
            // Any IOException, including a missing asset, is only printed; the method then returns
            // what was read so far, which is an empty string if opening failed.
            e.printStackTrace();
        } finally {
            try {
                stream.close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so toString still works here; bytes are
        // decoded with the platform default charset.
        return stream.toString();
    }
}
