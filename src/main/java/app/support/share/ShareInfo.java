package app.support.share;

/**
 * What a share shows: a web link with its title, summary and cover address.
 */
public class ShareInfo {
    public String cover;
    public String title;
    public String summary;
    public String url;
}
