package app.net.bean;

import com.milavia.taohua.annotation.NetData;

/**
 * A dating label as LabelHolder shows it: its name and whether it is picked.
 */
@NetData
public class DatingItem {
    public String datingShowName;
    public boolean checked;
}
