/*
 * Publish request body: content text, a remarked int and a list of ProgramImageBean entries.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

@NetData
public class DynamicPublishRequest {

    public String content;
    public int remarked;
    public List<ProgramImageBean> dynamicImageAddDtos;
}
