package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the picture host (img.shop.example): serves the pictures that calls to the API sent
 * and the stand-in keeps in its state under "upload:&lt;address&gt;"; every other picture address
 * (.png, .jpg: those the seeds and the API's answers name) is a plain placeholder of one colour,
 * taken from the address. Other addresses (videos) are not found.
 */
final class ImageSite implements StandInServer.Site {

    private final ShopState state;

    ImageSite(ShopState state) {
        this.state = state;
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        String address = "https://" + ex.host() + ex.path();
        Object image = state.data.get("upload:" + address);
        if (image instanceof byte[]) {
            ex.send(200, ex.path().endsWith(".png") ? "image/png" : "image/jpeg", (byte[]) image);
        } else if (ex.path().endsWith(".png") || ex.path().endsWith(".jpg")) {
            ex.send(200, "image/png", png(Color.getHSBColor((address.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f)));
        } else {
            ex.send(404, "text/plain", "no such picture".getBytes("UTF-8"));
        }
    }

    /** A PNG of one colour. */
    static byte[] png(Color colour) {
        BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
