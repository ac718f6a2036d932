package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

/** Only its simple name is used, as a database table key (CodeDictionary.Keys). */
@Data
@NetData
public class AlbumInfo {
}
