package standin;

/**
 * Stand-in for the H5 sites: each page is a plain HTML page that names its address; a goods'
 * description (/goods/desc.json) is JSON whose pcDescContent is HTML holding its three pictures.
 */
final class PageSite implements StandInServer.Site {

    @Override
    public void handle(Exchange ex) throws Exception {
        if (ex.path().equals("/goods/desc.json")) {
            StringBuilder html = new StringBuilder();
            for (int i = 1; i <= 3; i++) {
                html.append("<p><img src=\"//img.shop.example/goods/").append(ex.param("itemid")).append("_desc").append(i).append(".jpg\"></p>");
            }
            ex.sendJson(200, java.util.Collections.singletonMap("data", java.util.Collections.singletonMap("pcDescContent", html.toString())));
            return;
        }
        String title = ex.host() + ex.path();
        ex.sendHtml("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1></body></html>");
    }
}
