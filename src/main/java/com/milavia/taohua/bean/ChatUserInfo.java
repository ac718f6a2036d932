package com.milavia.taohua.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.taohua.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class ChatUserInfo implements Parcelable {
	public boolean blacklist;
	public boolean faceAuth;
	public boolean frozenStatus;
	public boolean goddess;
	public int id;
	public String nickName;
	public String oriHeadImg;
	public String thumHeadImg;
	public boolean chatNotice;
	public boolean customer;
	public UnbanPricing unbanChatPricing;
	public int remainUnbanNum;
	public int freeUnbanNum;
	public boolean unbanChat;
	public boolean unbanSensitiveChat;

	public boolean canEqual(Object o) {
		return o instanceof ChatUserInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (this.blacklist ? 1 : 0));
		dest.writeByte((byte) (this.faceAuth ? 1 : 0));
		dest.writeByte((byte) (this.frozenStatus ? 1 : 0));
		dest.writeByte((byte) (this.goddess ? 1 : 0));
		dest.writeInt(this.id);
		dest.writeString(this.nickName);
		dest.writeString(this.oriHeadImg);
		dest.writeString(this.thumHeadImg);
		dest.writeByte((byte) (this.chatNotice ? 1 : 0));
		dest.writeByte((byte) (this.customer ? 1 : 0));
		dest.writeSerializable(this.unbanChatPricing);
		dest.writeInt(this.remainUnbanNum);
		dest.writeInt(this.freeUnbanNum);
		dest.writeByte((byte) (this.unbanChat ? 1 : 0));
		dest.writeByte((byte) (this.unbanSensitiveChat ? 1 : 0));
	}

	public ChatUserInfo() {
	}

	public ChatUserInfo(Parcel in) {
		this.blacklist = in.readByte() != 0;
		this.faceAuth = in.readByte() != 0;
		this.frozenStatus = in.readByte() != 0;
		this.goddess = in.readByte() != 0;
		this.id = in.readInt();
		this.nickName = in.readString();
		this.oriHeadImg = in.readString();
		this.thumHeadImg = in.readString();
		this.chatNotice = in.readByte() != 0;
		this.customer = in.readByte() != 0;
		this.unbanChatPricing = (UnbanPricing) in.readSerializable();
		this.remainUnbanNum = in.readInt();
		this.freeUnbanNum = in.readInt();
		this.unbanChat = in.readByte() != 0;
		this.unbanSensitiveChat = in.readByte() != 0;
	}

	public static final Parcelable.Creator<ChatUserInfo> CREATOR = new Parcelable.Creator<ChatUserInfo>() {
		@Override
		public ChatUserInfo createFromParcel(Parcel source) {
			return new ChatUserInfo(source);
		}

		@Override
		public ChatUserInfo[] newArray(int size) {
			return new ChatUserInfo[size];
		}
	};
}
