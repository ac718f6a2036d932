package app.user.bean;

import com.milavia.taohua.annotation.NetData;
import lombok.Data;

@NetData
@Data
public class UserBaseBean {
	public byte albumCount; // 个人相册数量
	public byte albumStatus; // 相册状态
	public String birthday; // 生日
	public int cityId; // 城市Id
	public int distance; // 距离
	public boolean favorite; // 是否收藏
	public boolean faceAuth; // 是否人脸认证
	public byte gender; // 性别
	public boolean goddess; // 是否女神
	public long id; // Id
	public String nickName; // 昵称
	public byte online; // 在线状态
	public int offlineHours; // 离线时间 （小时）
	public int professionType; // 职业类型
	public String remarkName; // 备注名称
	public String thumHeadImg; // 缩略头像
	public String oriHeadImg; // 原图头像
	public boolean vip; // 是否VIP
	/**
	 * Lombok strips the "is" prefix here, so the accessors are isNew() and setNew().
	 */
	public boolean isNew; // 是否新用户
	public String remark; // 备注
	
}
