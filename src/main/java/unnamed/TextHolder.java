/*
 * Static holder whose text comes from a replaceable AppInfoProvider; until setSource is called,
 * getText describes an UninitializedAppInfo.
 */
package unnamed;

public class TextHolder {
    private static AppInfoProvider source = new UninitializedAppInfo();

    public static String getText()
    {
        return source.describe();
    }

    public static void setSource(AppInfoProvider source) {
        TextHolder.source = source;
    }
}
