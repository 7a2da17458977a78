package standin;

/**
 * Stand-in for the picture host (img.shop.example): serves the pictures that calls to the API sent
 * and the stand-in keeps in its state under "upload:&lt;address&gt;"; other addresses are not found.
 */
final class ImageSite implements StandInServer.Site {

    private final ShopState state;

    ImageSite(ShopState state) {
        this.state = state;
    }

    @Override
    public void handle(Exchange ex) throws Exception {
        Object image = state.data.get("upload:https://" + ex.host() + ex.path());
        if (!(image instanceof byte[])) {
            ex.send(404, "text/plain", "no such picture".getBytes("UTF-8"));
            return;
        }
        ex.send(200, ex.path().endsWith(".png") ? "image/png" : "image/jpeg", (byte[]) image);
    }
}
