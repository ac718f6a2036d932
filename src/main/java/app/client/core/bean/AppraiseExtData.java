package app.client.core.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.List;

import app.net.bean.TypeItem;

/** extData of a rating notice: the ratings that may be appealed. */
@NetData
public class AppraiseExtData {
    public List<TypeItem> appraiseAppealVos;
}
