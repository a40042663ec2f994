/*
 * Final class with no members, declaring no constants yet.
 */
package ff.gg.news.core.remoteconfig;

public final class RemoteConfigConstants {

}
