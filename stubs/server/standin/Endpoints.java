package standin;

import java.util.Arrays;
import java.util.List;

/** The API's endpoints, one class per area of the app; each registers its routes with the gateway. */
public interface Endpoints {

    void register(ShopApi api);

    static List<Endpoints> all() {
        return Arrays.asList(
                new StartEndpoints(),
                new AccountEndpoints(),
                new MineEndpoints(),
                new LiveShopEndpoints(),
                new HomeEndpoints(),
                new LiveEndpoints(),
                new TeamEndpoints(),
                new SearchEndpoints(),
                new FansEndpoints(),
                new AnchorEndpoints());
    }
}
