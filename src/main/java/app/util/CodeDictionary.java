/*
 * Holds fixed lookup tables that turn numeric codes into display strings: city or region codes to
 * Chinese place names, industry codes to industry names, and a zodiac array that is read by index.
 * It also defines an album status enum that maps int codes to constants in both directions, and
 * two string keys derived from class names. Nothing here keeps mutable state between calls. All
 * tables are filled once, when the class is initialised, by double-brace initialisers that call
 * put on anonymous HashMap subclasses. Callers read them through static access, such as
 * cityNames.get(code).
 */
package app.util;

import app.net.bean.AlbumInfo;
import app.net.bean.message.ChatMessage;

import java.util.HashMap;

/**
 * Serves only as a holder of static tables and nested types, so code reads it through the class
 * name and never needs an instance.
 */
public class CodeDictionary {
    //获取城市名字 eg: 广州市   cityNames.get(1010101)
    public static final HashMap<Integer, String> cityNames =  new HashMap<Integer,  String>(){{

        // 河北省11
        put(1011801, "石家庄市");
        // Each key is a seven-digit int. Within each block here the entries share their first five
        // digits, and the last two count up from 01, so 1011802 is the second entry of the block
        // that starts at 1011801. Looking up a code that is not present returns null from
        // HashMap.get, so callers have to handle a missing name.
        put(1011802, "邯郸市");
        put(1011803, "邢台市");
        put(1011804, "保定市");
        put(1011805, "张家口市");
        put(1011806, "承德市");
        put(1011807, "秦皇岛市");
        put(1011808, "唐山市");
        put(1011809, "沧州市");
        put(1011810, "廊坊市");
        put(1011811, "衡水市");

        // 山西省11
        put(1011401, "太原市");
        put(1011402, "大同市");
        put(1011403, "阳泉市");
        put(1011404, "晋城市");
        put(1011405, "朔州市");
        put(1011406, "晋中市");
        put(1011407, "忻州市");
        put(1011408, "吕梁市");
        put(1011409, "临汾市");
        put(1011410, "运城市");
        put(1011411, "长治市");

        // 河南省17
        put(1011901, "郑州市");
        put(1011902, "开封市");
        put(1011903, "洛阳市");
        put(1011904, "平顶山市");
        put(1011905, "焦作市");
        put(1011906, "鹤壁市");
        put(1011907, "新乡市");
        put(1011908, "安阳市");
        put(1011909, "濮阳市");
        put(1011910, "许昌市");
        put(1011911, "漯河市");
        put(1011912, "三门峡市");
        put(1011913, "南阳市");
        put(1011914, "商丘市");
        put(1011915, "周口市");
        put(1011916, "驻马店市");
        put(1011917, "信阳市");

        //辽宁省14
        put(1011501, "沈阳市");
        put(1011502, "大连市");
        put(1011503, "鞍山市");
        put(1011504, "抚顺市");
        put(1011505, "本溪市");
        put(1011506, "丹东市");
        put(1011507, "锦州市");
        put(1011508, "葫芦岛市");
        put(1011509, "营口市");
        put(1011510, "盘锦市");
        put(1011511, "阜新市");
        put(1011512, "辽阳市");
        put(1011513, "朝阳市");
        put(1011514, "铁岭市");


        // 吉林省9
        put(1011701, "长春市");
        put(1011702, "吉林市");
        put(1011703, "四平市");
        put(1011704, "通化市");
        put(1011705, "白山市");
        put(1011706, "松原市");
        put(1011707, "白城市");
        put(1011708, "延边朝鲜族自治州");
        put(1011709, "辽源市");


        // 黑龙江省13
        put(1011601, "哈尔滨市");
        put(1011602, "齐齐哈尔市");
        put(1011603, "鹤岗市");
        put(1011604, "双鸭山市");
        put(1011605, "鸡西市");
        put(1011606, "大庆市");
        put(1011607, "伊春市");
        put(1011608, "牡丹江市");
        put(1011609, "佳木斯市");
        put(1011610, "七台河市");
        put(1011611, "黑河市");
        put(1011612, "绥化市");
        put(1011613, "大兴安岭地区");

        //内蒙古自治区 12
        put(1013001, "呼和浩特市");
        put(1013002, "包头市");
        put(1013003, "乌海市");
        put(1013004, "赤峰市");
        put(1013005, "乌兰察布市");
        put(1013006, "锡林郭勒盟");
        put(1013007, "呼伦贝尔市");
        put(1013008, "鄂尔多斯市");
        put(1013009, "巴彦淖尔市");
        put(1013010, "阿拉善盟");
        put(1013011, "兴安盟");
        put(1013012, "通辽市");

        // 江苏省13
        put(1010701, "南京市");
        put(1010702, "徐州市");
        put(1010703, "连云港市");
        put(1010704, "淮安市");
        put(1010705, "宿迁市");
        put(1010706, "盐城市");
        put(1010707, "扬州市");
        put(1010708, "泰州市");
        put(1010709, "南通市");
        put(1010710, "镇江市");
        put(1010711, "常州市");
        put(1010712, "无锡市");
        put(1010713, "苏州市");

        // 山东省16
        put(1011301, "济南市");
        put(1011302, "青岛市");
        put(1011303, "淄博市");
        put(1011304, "枣庄市");
        put(1011305, "东营市");
        put(1011306, "潍坊市");
        put(1011307, "烟台市");
        put(1011308, "威海市");
        put(1011310, "德州市");
        put(1011311, "临沂市");
        put(1011312, "聊城市");
        put(1011313, "滨州市");
        put(1011314, "菏泽市");
        put(1011315, "日照市");
        put(1011316, "泰安市");
        put(1011317, "济宁市");

        //安徽省16
        put(1012101, "铜陵市");
        put(1012102, "合肥市");
        put(1012103, "淮南市");
        put(1012104, "淮北市");
        put(1012105, "芜湖市");
        put(1012106, "蚌埠市");
        put(1012107, "马鞍山市");
        put(1012108, "安庆市");
        put(1012109, "黄山市");
        put(1012110, "滁州市");
        put(1012111, "阜阳市");
        put(1012112, "亳州市");
        put(1012113, "宿州市");
        put(1012114, "池州市");
        put(1012115, "六安市");
        put(1012116, "宣城市");


        // 浙江省11
        put(1010601, "宁波市");
        put(1010602, "杭州市");
        put(1010603, "温州市");
        put(1010604, "嘉兴市");
        put(1010605, "湖州市");
        put(1010606, "绍兴市");
        put(1010607, "金华市");
        put(1010608, "衢州市");
        put(1010609, "丽水市");
        put(1010610, "台州市");
        put(1010611, "舟山市");

        // 福建省9
        put(1010801, "福州市");
        put(1010802, "厦门市");
        put(1010803, "三明市");
        put(1010804, "莆田市");
        put(1010805, "泉州市");
        put(1010806, "漳州市");
        put(1010807, "南平市");
        put(1010808, "龙岩市");
        put(1010809, "宁德市");

        // 湖北省17
        put(1010901, "武汉市");
        put(1010902, "黄石市");
        put(1010903, "襄阳市");
        put(1010904, "十堰市");
        put(1010905, "荆州市");
        put(1010906, "宜昌市");
        put(1010907, "孝感市");
        put(1010908, "黄冈市");
        put(1010909, "咸宁市");
        put(1010910, "恩施");
        put(1010911, "鄂州市");
        put(1010912, "荆门市");
        put(1010913, "随州市");
        put(1010914, "潜江市");
        put(1010915, "天门市");
        put(1010916, "仙桃市");
        put(1010917, "神农架");


        // 湖南省14
        put(1011001, "长沙市");
        put(1011002, "株洲市");
        put(1011003, "湘潭市");
        put(1011004, "衡阳市");
        put(1011005, "邵阳市");
        put(1011006, "岳阳市");
        put(1011007, "常德市");
        put(1011008, "张家界市");
        put(1011009, "郴州市");
        put(1011010, "益阳市");
        put(1011011, "永州市");
        put(1011012, "怀化市");
        put(1011013, "娄底市");
        put(1011014, "湘西土家族苗族自治州");


        // 广东省21
        put(1010101, "广州市");
        // Blocks are not written in numeric order: this 10101xx block comes after the 10110xx
        // block. That does no harm, because a HashMap does not depend on insertion order. For the
        // same reason, iterating cityNames will not give the entries back in the order they are
        // written here.
        put(1010102, "深圳市");
        put(1010103, "珠海市");
        put(1010104, "汕头市");
        put(1010105, "韶关市");
        put(1010106, "河源市");
        put(1010107, "梅州市");
        put(1010108, "惠州市");
        put(1010109, "汕尾市");
        put(1010110, "东莞市");
        put(1010111, "中山市");
        put(1010112, "江门市");
        put(1010113, "佛山市");
        put(1010114, "阳江市");
        put(1010115, "湛江市");
        put(1010116, "茂名市");
        put(1010117, "肇庆市");
        put(1010118, "云浮市");
        put(1010119, "清远市");
        put(1010120, "潮州市");
        put(1010121, "揭阳市");


        // 上海市1
        put(1010201, "上海市");

        // 北京1
        put(1010301, "北京市");

        // 天津1
        put(1010401, "天津市");

        // 重庆1
        put(1010501, "重庆市");

        // 广西壮族自治区14
        put(1012701, "南宁市");
        put(1012702, "柳州市");
        put(1012703, "桂林市");
        put(1012704, "梧州市");
        put(1012705, "北海市");
        put(1012706, "防城港市");
        put(1012707, "钦州市");
        put(1012708, "贵港市");
        put(1012709, "玉林市");
        put(1012710, "贺州市");
        put(1012711, "百色市");
        put(1012712, "河池市");
        put(1012713, "来宾市");
        put(1012714, "崇左市");


        // 江西省11
        put(1012201, "南昌市");
        put(1012202, "景德镇市");
        put(1012203, "萍乡市");
        put(1012204, "新余市");
        put(1012205, "九江市");
        put(1012206, "鹰潭市");
        put(1012207, "上饶市");
        put(1012208, "宜春市");
        put(1012209, "抚州市");
        put(1012210, "吉安市");
        put(1012211, "赣州市");

        // 四川省21
        put(1011101, "成都市");
        put(1011102, "自贡市");
        put(1011103, "攀枝花市");
        put(1011104, "泸州市");
        put(1011105, "绵阳市");
        put(1011106, "德阳市");
        put(1011107, "广元市");
        put(1011108, "遂宁市");
        put(1011109, "内江市");
        put(1011110, "乐山市");
        put(1011111, "宜宾市");
        put(1011112, "广安市");
        put(1011113, "南充市");
        put(1011114, "达州市");
        put(1011115, "巴中市");
        put(1011116, "雅安市");
        put(1011117, "眉山市");
        put(1011118, "资阳市");
        put(1011119, "阿坝藏族羌族自治州");
        put(1011120, "甘孜藏族自治州");
        put(1011121, "凉山彝族自治州");


        // 海南省8
        put(1011201, "海口市");
        put(1011202, "儋州市");
        put(1011203, "琼海市");
        put(1011204, "万宁市");
        put(1011205, "东方市");
        put(1011206, "三亚市");
        put(1011207, "文昌市");
        put(1011208, "五指山市");


        // 贵州省9
        put(1012401, "贵阳市");
        put(1012402, "六盘水市");
        put(1012403, "遵义市");
        put(1012404, "铜仁市");
        put(1012405, "毕节市");
        put(1012406, "安顺市");
        put(1012407, "黔西南布依族苗族自治州");
        put(1012408, "黔东南苗族侗族自治州");
        put(1012409, "黔南布依族苗族自治州");


        // 云南省16
        put(1012301, "昆明市");
        put(1012302, "曲靖市");
        put(1012303, "玉溪市");
        put(1012304, "昭通市");
        put(1012305, "普洱市");
        put(1012306, "临沧市");
        put(1012307, "保山市");
        put(1012308, "丽江市");
        put(1012309, "文山壮族苗族自治州");
        put(1012310, "红河哈尼族彝族自治州");
        put(1012311, "西双版纳傣族自治州");
        put(1012312, "楚雄彝族自治州");
        put(1012313, "大理白族自治州");
        put(1012314, "德宏傣族景颇族自治州");
        put(1012315, "怒江傈僳族自治州");
        put(1012316, "迪庆藏族自治州");


        // 西藏自治区7
        put(1013101, "拉萨市");
        put(1013102, "那曲市");
        put(1013103, "山南市");
        put(1013104, "昌都市");
        put(1013105, "日喀则市");
        put(1013106, "阿里地区");
        put(1013107, "林芝市");


        // 陕西省10
        put(1012001, "西安市");
        put(1012002, "铜川市");
        put(1012003, "宝鸡市");
        put(1012004, "咸阳市");
        put(1012005, "渭南市");
        put(1012006, "延安市");
        put(1012007, "汉中市");
        put(1012008, "榆林市");
        put(1012009, "商洛市");
        put(1012010, "安康市");


        // 甘肃省14
        put(1012501, "兰州市");
        put(1012502, "金昌市");
        put(1012503, "白银市");
        put(1012504, "天水市");
        put(1012505, "嘉峪关市");
        put(1012506, "平凉市");
        put(1012507, "庆阳市");
        put(1012508, "陇南市");
        put(1012509, "武威市");
        put(1012510, "张掖市");
        put(1012511, "酒泉市");
        put(1012512, "甘南藏族自治州");
        put(1012513, "临夏回族自治州");
        put(1012514, "定西市");


        //青海省8
        put(1012601, "西宁市");
        put(1012602, "海东市");
        put(1012603, "海北藏族自治州");
        put(1012604, "黄南藏族自治州");
        put(1012605, "海南藏族自治州");
        put(1012606, "果洛藏族自治州");
        put(1012607, "玉树藏族自治州");
        put(1012608, "海西蒙古族藏族自治州");


        // 宁夏回族自治区5
        put(1012801, "银川市");
        put(1012802, "石嘴山市");
        put(1012803, "吴忠市");
        put(1012804, "固原市");
        put(1012805, "中卫市");


        // 新疆维吾尔自治区18
        put(1012901, "乌鲁木齐市");
        put(1012902, "克拉玛依市");
        put(1012903, "石河子市");
        put(1012904, "吐鲁番市");
        put(1012905, "哈密市");
        put(1012906, "和田地区");
        put(1012907, "阿克苏地区");
        put(1012908, "喀什地区");
        put(1012909, "克孜勒苏柯尔克孜自治州");
        put(1012910, "巴音郭楞蒙古自治州");
        put(1012911, "昌吉回族自治州");
        put(1012912, "博尔塔拉蒙古自治州");
        put(1012913, "伊犁哈萨克自治州");
        put(1012914, "塔城地区");
        put(1012915, "阿勒泰地区");
        put(1012916, "五家渠市");
        put(1012917, "阿拉尔市");
        put(1012918, "图木舒克市");


        // 香港特别行政区1
        put(1013201, "香港特别行政区");


        // 澳门特别行政区1
        put(1013301, "澳门特别行政区");


        // 台湾省8
        put(1013401, "台中市");
        // Keys must stay unique across every block. A second put with a key that is already
        // present silently replaces the earlier name instead of failing, so a mistyped code in a
        // new entry can overwrite an existing place without any error.
        put(1013402, "台北市");
        put(1013403, "台南市");
        put(1013404, "嘉义市");
        put(1013405, "基隆市");
        put(1013406, "新北市");
        put(1013407, "新竹市");
        put(1013408, "高雄市");
    }};

    // 星座名称，从水瓶座开始
    public static String[] zodiacSigns = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};

    // 获取行业名字   eg： 互联网  industryNames.get(1101)
    public static final HashMap<Integer, String> industryNames = new HashMap<Integer, String>() {{
        // 互联网
        // Industry codes are a two-digit category plus a two-digit item. For example, 1202 is
        // category 12 (the 金融 block), item 02. Categories run from 11 to 20, and 2001 stands for
        // "none".
        put(1101, "互联网");
        // A code with no put returns null, even inside a known category. For example,
        // industryNames.get(1106) gives null, because the 11 block stops at 1105. Adding an item
        // to a category means choosing the next unused two-digit item number.
        put(1102, "IT");
        put(1103, "通讯");
        put(1104, "电信运营");
        put(1105, "网络游戏");

        // 金融
        put(1201, "投资");
        put(1202, "股票/基金");
        put(1203, "保险");
        put(1204, "银行");
        put(1205, "信托/担保");

        // 商务服务
        put(1301, "咨询");
        put(1302, "个体经营");
        put(1303, "美容美发");
        put(1304, "旅游");
        put(1305, "酒店餐饮");
        put(1306, "休闲娱乐");
        put(1307, "贸易");
        put(1308, "汽车");
        put(1309, "房地产");
        put(1310, "物业管理");
        put(1311, "装修/装潢");
        put(1312, "侦探");

        // 制造
        put(1401, "建筑");
        put(1402, "土木工程");
        put(1403, "机械制造");
        put(1404, "电子");
        put(1405, "生物医药");
        put(1406, "食品");
        put(1407, "服装");
        put(1408, "能源");

        // 运输
        put(1501, "航空");
        put(1502, "铁路");
        put(1503, "航运/船舶");
        put(1504, "公共交通");
        put(1505, "物流运输");

        // 传媒
        put(1601, "媒体出版");
        put(1602, "设计");
        put(1603, "文化传媒");
        put(1604, "广告创意");
        put(1605, "动漫");
        put(1606, "公关/会展");
        put(1607, "摄影");


        // 其它行业
        put(1701, "影视");
        put(1702, "运动体育");
        put(1703, "音乐");
        put(1704, "模特");

        // 党政学教
        put(1801, "医疗");
        put(1802, "法律");
        put(1803, "教育");
        put(1804, "政府机关");
        put(1805, "科研");
        put(1806, "公益");

        // 其他
        put(1901, "学生");
        // This category holds only two items, so codes 1903 to 1999 return null. The next entry
        // jumps to category 20.
        put(1902, "老师");

        // 未知
        put(2001, "无");
    }};
    /**
     * Pairs each album state with a fixed int code from 0 to 6. Those ints are what travel outside
     * the program, and fromCode turns them back into constants.
     */
    public enum AlbumStatus {
        ALBUM_STATUS_NONE(0), //默认状态
        ALBUM_STATUS_OPEN(1), //是否公开
        ALBUM_STATUS_FEE(2),  //需要付费
        ALBUM_STATUS_VERIFY(3),//需要验证
        ALBUM_STATUS_ALREADY_PAY(4),//已经付款
        ALBUM_STATUS_WAIT_VERIFY(5),//等待验证
        ALBUM_STATUS_VERIFY_GRANT(6);//已经给予权限


        /**
         * Returns the same value that is stored in the public code field.
         */
        public int getCode() {
            return code;
        }

        /**
         * Set once per constant by the constructor, so every constant carries the number written
         * in its declaration.
         */
        public int code;
        /**
         * Enum constructors are implicitly private, so codes can only come from the constant list
         * above.
         */
        private AlbumStatus(int code) {
            this.code = code;
        }


        /**
         * Turns a raw int back into a constant by linear search, and never returns null. For
         * example, fromCode(4) returns ALBUM_STATUS_ALREADY_PAY, while fromCode(9) finds no match
         * and returns ALBUM_STATUS_NONE.
         */
        public static AlbumStatus fromCode(int code) {
            // values() returns a new array on each call and lists the constants in declaration
            // order. Because no two constants share a code, the first match is the only match.
            for (AlbumStatus albumStatus : AlbumStatus.values()) {
                if (albumStatus.code == code) {
                    return albumStatus;
                }
            }
            // Codes outside 0 to 6, including negatives, fall back to the default state. As a
            // result, a caller cannot tell an unknown code apart from a real 0.
            return ALBUM_STATUS_NONE;
        }
    }

    /**
     * Holds string keys built from class names at class initialisation, so they stay the same for
     * the whole run.
     */
    public static class Keys {
        /**
         * Evaluates to "albuminfo", the simple name of AlbumInfo in lower case. Renaming that
         * class would change this key as well.
         */
        public static final String albumInfoKey = AlbumInfo.class.getSimpleName().toLowerCase();
        /**
         * Evaluates to "chatmessage", because it is built from ChatMessage, not from any class
         * whose name matches the field. Renaming ChatMessage changes this value.
         */
        public static final String itemInfoKey = ChatMessage.class.getSimpleName().toLowerCase();
    }
}
