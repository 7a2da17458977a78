package com.ralnerio.www.dyd.javabean;

import java.util.List;

/** What a web page asks the app to share to WeChat: the pictures' addresses. */
public class WebWXSharePicBean {

    private List<String> pic;

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }
}
