// Stand-in for Jade: the plugin settings; the stand-in has none.
package snownee.jade.api.config;

public interface IPluginConfig {
}
