package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Backend stand-in: file storage. file/uploadInfo hands out an upload address on this server;
 * a PUT there stores the file, which is then served at its final address, a picture's blurred copy
 * at that address with ?blur=1 (burn-after-reading and unpaid items).
 */
public class Files {

    public final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    private final BackendServer server;

    Files(BackendServer server) {
        this.server = server;
        server.routes.put("aqs/uapi/file/uploadInfo", q -> uploadInfo(q));
        server.routes.put("aqs/uapi/facefile/uploadInfo", q -> uploadInfo(q));
    }

    Object uploadInfo(BackendServer.Request q) throws BackendServer.ApiError {
        server.accounts.signedIn(q);
        String name = UUID.randomUUID().toString().replace("-", "") + (q.integer("mtype") == 2 ? ".mp4" : "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fileName", name);
        data.put("uploadUrl", server.url() + "upload/" + name);
        data.put("finalUrl", server.url() + "files/" + name);
        data.put("mode", 1);
        data.put("headers", new LinkedHashMap<String, String>());
        return data;
    }

    /** A blurred copy of a stored picture (PNG): averaged over cells, then smoothed back to size; null for no picture. */
    byte[] blurred(byte[] file) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(file));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        int cell = Math.max(1, Math.max(w, h) / 6);
        BufferedImage small = new BufferedImage((w + cell - 1) / cell, (h + cell - 1) / cell, BufferedImage.TYPE_INT_RGB);
        for (int cy = 0; cy < small.getHeight(); cy++) {
            for (int cx = 0; cx < small.getWidth(); cx++) {
                long r = 0, g = 0, b = 0, n = 0;
                for (int y = cy * cell; y < Math.min(h, (cy + 1) * cell); y++) {
                    for (int x = cx * cell; x < Math.min(w, (cx + 1) * cell); x++) {
                        int rgb = image.getRGB(x, y);
                        r += rgb >> 16 & 0xff;
                        g += rgb >> 8 & 0xff;
                        b += rgb & 0xff;
                        n++;
                    }
                }
                small.setRGB(cx, cy, (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n));
            }
        }
        BufferedImage blurred = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = blurred.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(small, 0, 0, w, h, null);
        g.dispose();
        return png(blurred);
    }

    /** Stores a plain picture under this name: one solid disc of this colour. */
    public void storeDisc(String name, Color color) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillOval(8, 8, 80, 80);
        g.dispose();
        stored.put(name, png(image));
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
