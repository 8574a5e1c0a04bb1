// Stand-in for MixinBooter's ILateMixinLoader: the loader hands MixinBooter the names of late mixin configs.
package zone.rong.mixinbooter;

import java.util.List;

public interface ILateMixinLoader {
    List<String> getMixinConfigs();
}
