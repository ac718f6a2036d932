package cn.jiguang.verifysdk.api;

/** JVerification stand-in: one agreement link on the SDK's login page. */
public class PrivacyBean {

    public final String name;
    public final String url;
    public final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }
}
