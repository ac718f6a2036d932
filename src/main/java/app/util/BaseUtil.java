/*
 * Empty abstract base extended by DateFormatUtil and ThirdPartyAppUtil; it declares no members.
 */
package app.util;

public abstract class BaseUtil {
}
