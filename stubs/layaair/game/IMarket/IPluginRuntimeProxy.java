// Stand-in for the LayaAir engine's runtime proxy interface (the engine is not rebuilt; see README).
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    /** Where the engine keeps the game's downloaded files. */
    String getCacheDir();
}
