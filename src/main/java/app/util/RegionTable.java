/*
 * Builds a fixed two-level table of provinces and their cities in Android SparseArray maps, once,
 * when the class is initialized. The static block fills one SparseArray of City objects per
 * province, keyed 0, 1, 2 in the order they are listed. It wraps each array in a Province and
 * appends that to the shared provinces table under keys 0 to 33. Readers reach the data through
 * getProvinces() or the public field, then Province.getCities(), then each City's id, regionCode
 * and name. The table is never rebuilt or copied, so every caller shares the same mutable objects.
 */
package app.util;

import android.util.SparseArray;

/**
 * Has no instance state; all data lives in the static provinces table, so the class is used only
 * through its static members and nested types.
 */
public class RegionTable {

    /**
     * One top-level entry of the table: a display name plus its cities, keyed by their zero-based
     * position in the order the static block added them.
     */
    public static class Province {
        public String name;
        /**
         * For every province built below, the keys run from 0 to size() - 1 with no gaps, so
         * get(i) and valueAt(i) return the same City; a one-city province such as the shanghai
         * block has only key 0.
         */
        public SparseArray<City> cities;

        /**
         * Keeps the passed array itself, not a copy, so appending to that array after construction
         * changes what getCities() returns.
         */
        public Province(int id, String name, SparseArray<City> cities) {
            this.name = name;
            this.cities = cities;
        }

        /**
         * Returns the live array held in the field; a caller that adds or removes cities changes
         * the shared table for every later reader.
         */
        public SparseArray<City> getCities() {
            return cities;
        }

        public String getName() {
            return name;
        }

    }

    /**
     * A leaf entry carrying two separate numbers, id and regionCode, which do not match each
     * other, so any lookup must compare against the intended one.
     */
    public static class City {
        /**
         * Within each block the ids rise with the key, starting one above the id passed to that
         * block's Province (for example 1010100 + 1 = 1010101 for key 0 of guangDong). Not every
         * block is contiguous: in the shandong block the ids go from 1011308 to 1011310, so never
         * compute an id from a key.
         */
        public int id;
        /**
         * Not ordered by key within a province: in guangDong, key 3 holds 440500 and key 4 holds
         * 440200. Finding a city by regionCode therefore needs a linear scan over valueAt(i);
         * get() takes a position, not a code.
         */
        public int regionCode;
        public String name;

        /**
         * Stores the three values as given, with no range or null checks; every City in the table
         * comes from the static block below.
         */
        public City(int id, int regionCode, String name) {
            this.id = id;
            this.regionCode = regionCode;
            this.name = name;
        }

        public int getRegionCode() {
            return regionCode;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }
    /**
     * final fixes only the reference: the SparseArray and every Province and City inside it stay
     * mutable through their public fields and getters, and any change is seen by all callers. The
     * static block completes during class initialization before any thread can read this field, so
     * no reader sees a partly filled table.
     */
    public static final SparseArray<Province> provinces = new SparseArray<Province>();

    static {
        // Each block follows one pattern: create an empty SparseArray, append cities under keys 0,
        // 1, 2 and so on, then append the Province to provinces under the next free key. append
        // stays cheap only because each new key is larger than every key already present; an
        // out-of-order key makes SparseArray fall back to a put that shifts its arrays. guangDong
        // gets 21 cities, keys 0 to 20, and becomes province key 0.
        SparseArray<City> guangDong = new SparseArray<City>();
        guangDong.append(0, new City(1010101, 440100, "广州市"));
        guangDong.append(1, new City(1010102, 440300, "深圳市"));
        guangDong.append(2, new City(1010103, 440400, "珠海市"));
        guangDong.append(3, new City(1010104, 440500, "汕头市"));
        guangDong.append(4, new City(1010105, 440200, "韶关市"));
        guangDong.append(5, new City(1010106, 441600, "河源市"));
        guangDong.append(6, new City(1010107, 441400, "梅州市"));
        guangDong.append(7, new City(1010108, 441300, "惠州市"));
        guangDong.append(8, new City(1010109, 441500, "汕尾市"));
        guangDong.append(9, new City(1010110, 441900, "东莞市"));
        guangDong.append(10, new City(1010111, 442000, "中山市"));
        guangDong.append(11, new City(1010112, 440700, "江门市"));
        guangDong.append(12, new City(1010113, 440600, "佛山市"));
        guangDong.append(13, new City(1010114, 441700, "阳江市"));
        guangDong.append(14, new City(1010115, 440800, "湛江市"));
        guangDong.append(15, new City(1010116, 440900, "茂名市"));
        guangDong.append(16, new City(1010117, 441200, "肇庆市"));
        guangDong.append(17, new City(1010118, 445300, "云浮市"));
        guangDong.append(18, new City(1010119, 441800, "清远市"));
        guangDong.append(19, new City(1010120, 445100, "潮州市"));
        guangDong.append(20, new City(1010121, 445200, "揭阳市"));
        provinces.append(0, new Province(1010100, "广东省", guangDong));

        // The shanghai, beijing, tianjin and chongqing blocks each hold a single City whose name
        // equals the province name, and they take province keys 1 to 4.
        SparseArray<City> shanghai = new SparseArray<City>();
        shanghai.append(0, new City(1010201, 310100, "上海市"));
        provinces.append(1, new Province(1010200, "上海市", shanghai));

        // Province key 2; the Province id 1010300 and its only City id 1010301 follow the same
        // one-above pattern as the larger blocks.
        SparseArray<City> beijing = new SparseArray<>();
        beijing.append(0, new City(1010301, 110100, "北京市"));
        provinces.append(2, new Province(1010300, "北京市", beijing));

        // Province key 3; like the other single-city blocks, its array holds only key 0, so size()
        // is 1.
        SparseArray<City> tianjin = new SparseArray<>();
        tianjin.append(0, new City(1010401, 120100, "天津市"));
        provinces.append(3, new Province(1010400, "天津市", tianjin));

        // Province key 4, the last of the four one-city blocks before the multi-city blocks
        // resume.
        SparseArray<City> chongqing = new SparseArray<>();
        chongqing.append(0, new City(1010501, 500100, "重庆市"));
        provinces.append(4, new Province(1010500, "重庆市", chongqing));

        // Province key 5: 11 cities at keys 0 to 10, ids 1010601 to 1010611. Its regionCode values
        // are out of key order: key 0 holds 330200 while key 1 holds 330100.
        SparseArray<City> zhejiang = new SparseArray<>();
        zhejiang.append(0, new City(1010601, 330200, "宁波市"));
        zhejiang.append(1, new City(1010602, 330100, "杭州市"));
        zhejiang.append(2, new City(1010603, 330300, "温州市"));
        zhejiang.append(3, new City(1010604, 330400, "嘉兴市"));
        zhejiang.append(4, new City(1010605, 330500, "湖州市"));
        zhejiang.append(5, new City(1010606, 330600, "绍兴市"));
        zhejiang.append(6, new City(1010607, 330700, "金华市"));
        zhejiang.append(7, new City(1010608, 330800, "衢州市"));
        zhejiang.append(8, new City(1010609, 331100, "丽水市"));
        zhejiang.append(9, new City(1010610, 331000, "台州市"));
        zhejiang.append(10, new City(1010611, 330900, "舟山市"));
        provinces.append(5, new Province(1010600, "浙江省", zhejiang));

        // Province key 6: 13 cities at keys 0 to 12, ids 1010701 to 1010713.
        SparseArray<City> jiangsu = new SparseArray<>();
        jiangsu.append(0, new City(1010701, 320100, "南京市"));
        jiangsu.append(1, new City(1010702, 320300, "徐州市"));
        jiangsu.append(2, new City(1010703, 320700, "连云港市"));
        jiangsu.append(3, new City(1010704, 320800, "淮安市"));
        jiangsu.append(4, new City(1010705, 321300, "宿迁市"));
        jiangsu.append(5, new City(1010706, 320900, "盐城市"));
        jiangsu.append(6, new City(1010707, 321000, "扬州市"));
        jiangsu.append(7, new City(1010708, 321200, "泰州市"));
        jiangsu.append(8, new City(1010709, 320600, "南通市"));
        jiangsu.append(9, new City(1010710, 321100, "镇江市"));
        jiangsu.append(10, new City(1010711, 320400, "常州市"));
        jiangsu.append(11, new City(1010712, 320200, "无锡市"));
        jiangsu.append(12, new City(1010713, 320500, "苏州市"));
        provinces.append(6, new Province(1010700, "江苏省", jiangsu));

        // Province key 7: 9 cities at keys 0 to 8. Key 2 holds 350400 and key 3 holds 350300,
        // another case where key order and regionCode order differ.
        SparseArray<City> fujian = new SparseArray<>();
        fujian.append(0, new City(1010801, 350100, "福州市"));
        fujian.append(1, new City(1010802, 350200, "厦门市"));
        fujian.append(2, new City(1010803, 350400, "三明市"));
        fujian.append(3, new City(1010804, 350300, "莆田市"));
        fujian.append(4, new City(1010805, 350500, "泉州市"));
        fujian.append(5, new City(1010806, 350600, "漳州市"));
        fujian.append(6, new City(1010807, 350700, "南平市"));
        fujian.append(7, new City(1010808, 350800, "龙岩市"));
        fujian.append(8, new City(1010809, 350900, "宁德市"));
        provinces.append(7, new Province(1010800, "福建省", fujian));

        // Province key 8: 17 cities at keys 0 to 16. Keys 13 to 16 carry regionCode values that
        // are not multiples of 100 (429005, 429006, 429004, 429021), so code that rounds or masks
        // a regionCode to hundreds will not match them.
        SparseArray<City> hubei = new SparseArray<>();
        hubei.append(0, new City(1010901, 420100, "武汉市"));
        hubei.append(1, new City(1010902, 420200, "黄石市"));
        hubei.append(2, new City(1010903, 420600, "襄阳市"));
        hubei.append(3, new City(1010904, 420300, "十堰市"));
        hubei.append(4, new City(1010905, 421000, "荆州市"));
        hubei.append(5, new City(1010906, 420500, "宜昌市"));
        hubei.append(6, new City(1010907, 420900, "孝感市"));
        hubei.append(7, new City(1010908, 421100, "黄冈市"));
        hubei.append(8, new City(1010909, 421200, "咸宁市"));
        hubei.append(9, new City(1010910, 422800, "恩施土家族苗族自治州"));
        hubei.append(10, new City(1010911, 420700, "鄂州市"));
        hubei.append(11, new City(1010912, 420800, "荆门市"));
        hubei.append(12, new City(1010913, 421300, "随州市"));
        hubei.append(13, new City(1010914, 429005, "潜江市"));
        hubei.append(14, new City(1010915, 429006, "天门市"));
        hubei.append(15, new City(1010916, 429004, "仙桃市"));
        hubei.append(16, new City(1010917, 429021, "神农架林区"));
        provinces.append(8, new Province(1010900, "湖北省", hubei));


        // Province key 9: 14 cities at keys 0 to 13, ids 1011001 to 1011014; from here on the
        // province ids have a two-digit middle part (1011000 and up).
        SparseArray<City> hunan = new SparseArray<>();
        hunan.append(0, new City(1011001, 430100, "长沙市"));
        hunan.append(1, new City(1011002, 430200, "株洲市"));
        hunan.append(2, new City(1011003, 430300, "湘潭市"));
        hunan.append(3, new City(1011004, 430400, "衡阳市"));
        hunan.append(4, new City(1011005, 430500, "邵阳市"));
        hunan.append(5, new City(1011006, 430600, "岳阳市"));
        hunan.append(6, new City(1011007, 430700, "常德市"));
        hunan.append(7, new City(1011008, 430800, "张家界市"));
        hunan.append(8, new City(1011009, 431000, "郴州市"));
        hunan.append(9, new City(1011010, 430900, "益阳市"));
        hunan.append(10, new City(1011011, 431100, "永州市"));
        hunan.append(11, new City(1011012, 431200, "怀化市"));
        hunan.append(12, new City(1011013, 431300, "娄底市"));
        hunan.append(13, new City(1011014, 433100, "湘西土家族苗族自治州"));
        provinces.append(9, new Province(1011000, "湖南省", hunan));

        // Province key 10: 21 cities at keys 0 to 20, tied with guangDong for the largest city
        // count in the table.
        SparseArray<City> sichuan = new SparseArray<>();
        sichuan.append(0, new City(1011101, 510100, "成都市"));
        sichuan.append(1, new City(1011102, 510300, "自贡市"));
        sichuan.append(2, new City(1011103, 510400, "攀枝花市"));
        sichuan.append(3, new City(1011104, 510500, "泸州市"));
        sichuan.append(4, new City(1011105, 510700, "绵阳市"));
        sichuan.append(5, new City(1011106, 510600, "德阳市"));
        sichuan.append(6, new City(1011107, 510800, "广元市"));
        sichuan.append(7, new City(1011108, 510900, "遂宁市"));
        sichuan.append(8, new City(1011109, 511000, "内江市"));
        sichuan.append(9, new City(1011110, 511100, "乐山市"));
        sichuan.append(10, new City(1011111, 511500, "宜宾市"));
        sichuan.append(11, new City(1011112, 511600, "广安市"));
        sichuan.append(12, new City(1011113, 511300, "南充市"));
        sichuan.append(13, new City(1011114, 511700, "达州市"));
        sichuan.append(14, new City(1011115, 511900, "巴中市"));
        sichuan.append(15, new City(1011116, 511800, "雅安市"));
        sichuan.append(16, new City(1011117, 511400, "眉山市"));
        sichuan.append(17, new City(1011118, 512000, "资阳市"));
        sichuan.append(18, new City(1011119, 513200, "阿坝藏族羌族自治州"));
        sichuan.append(19, new City(1011120, 513300, "甘孜藏族自治州"));
        sichuan.append(20, new City(1011121, 513400, "凉山彝族自治州"));
        provinces.append(10, new Province(1011100, "四川省", sichuan));

        // Province key 11: 8 cities at keys 0 to 7. Six of them have regionCode values that are
        // not multiples of 100, such as 469002 at key 2.
        SparseArray<City> hainan = new SparseArray<>();
        hainan.append(0, new City(1011201, 460100, "海口市"));
        hainan.append(1, new City(1011202, 460400, "儋州市"));
        hainan.append(2, new City(1011203, 469002, "琼海市"));
        hainan.append(3, new City(1011204, 469006, "万宁市"));
        hainan.append(4, new City(1011205, 469007, "东方市"));
        hainan.append(5, new City(1011206, 460200, "三亚市"));
        hainan.append(6, new City(1011207, 469005, "文昌市"));
        hainan.append(7, new City(1011208, 469001, "五指山市"));
        provinces.append(11, new Province(1011200, "海南省", hainan));

        // Province key 12: 16 cities at keys 0 to 15, with ids from 1011301 to 1011317 and 1011309
        // absent. As a result, key 8 holds id 1011310 and key 15 holds 1011317, one more than the
        // key-based count would give.
        SparseArray<City> shandong = new SparseArray<>();
        shandong.append(0, new City(1011301, 370100, "济南市"));
        shandong.append(1, new City(1011302, 370200, "青岛市"));
        shandong.append(2, new City(1011303, 370300, "淄博市"));
        shandong.append(3, new City(1011304, 370400, "枣庄市"));
        shandong.append(4, new City(1011305, 370500, "东营市"));
        shandong.append(5, new City(1011306, 370700, "潍坊市"));
        shandong.append(6, new City(1011307, 370600, "烟台市"));
        shandong.append(7, new City(1011308, 371000, "威海市"));
        shandong.append(8, new City(1011310, 371400, "德州市"));
        shandong.append(9, new City(1011311, 371300, "临沂市"));
        shandong.append(10, new City(1011312, 371500, "聊城市"));
        shandong.append(11, new City(1011313, 371600, "滨州市"));
        shandong.append(12, new City(1011314, 371700, "菏泽市"));
        shandong.append(13, new City(1011315, 371100, "日照市"));
        shandong.append(14, new City(1011316, 370900, "泰安市"));
        shandong.append(15, new City(1011317, 370800, "济宁市"));
        provinces.append(12, new Province(1011300, "山东省", shandong));

        // Province key 13: 11 cities at keys 0 to 10; the regionCode at key 10 is 140400, lower
        // than most entries before it.
        SparseArray<City> shanxi = new SparseArray<>();
        shanxi.append(0, new City(1011401, 140100, "太原市"));
        shanxi.append(1, new City(1011402, 140200, "大同市"));
        shanxi.append(2, new City(1011403, 140300, "阳泉市"));
        shanxi.append(3, new City(1011404, 140500, "晋城市"));
        shanxi.append(4, new City(1011405, 140600, "朔州市"));
        shanxi.append(5, new City(1011406, 140700, "晋中市"));
        shanxi.append(6, new City(1011407, 140900, "忻州市"));
        shanxi.append(7, new City(1011408, 141100, "吕梁市"));
        shanxi.append(8, new City(1011409, 141000, "临汾市"));
        shanxi.append(9, new City(1011410, 140800, "运城市"));
        shanxi.append(10, new City(1011411, 140400, "长治市"));
        provinces.append(13, new Province(1011400, "山西省", shanxi));

        // Province key 14: 14 cities at keys 0 to 13, ids 1011501 to 1011514.
        SparseArray<City> liaoning = new SparseArray<>();
        liaoning.append(0, new City(1011501, 210100, "沈阳市"));
        liaoning.append(1, new City(1011502, 210200, "大连市"));
        liaoning.append(2, new City(1011503, 210300, "鞍山市"));
        liaoning.append(3, new City(1011504, 210400, "抚顺市"));
        liaoning.append(4, new City(1011505, 210500, "本溪市"));
        liaoning.append(5, new City(1011506, 210600, "丹东市"));
        liaoning.append(6, new City(1011507, 210700, "锦州市"));
        liaoning.append(7, new City(1011508, 211400, "葫芦岛市"));
        liaoning.append(8, new City(1011509, 210800, "营口市"));
        liaoning.append(9, new City(1011510, 211100, "盘锦市"));
        liaoning.append(10, new City(1011511, 210900, "阜新市"));
        liaoning.append(11, new City(1011512, 211000, "辽阳市"));
        liaoning.append(12, new City(1011513, 211300, "朝阳市"));
        liaoning.append(13, new City(1011514, 211200, "铁岭市"));
        provinces.append(14, new Province(1011500, "辽宁省", liaoning));

        // Province key 15: 13 cities at keys 0 to 12. The entry at key 12 uses regionCode 232700,
        // outside the 2301xx to 2312xx run of the others.
        SparseArray<City> heilongjiang = new SparseArray<>();
        heilongjiang.append(0, new City(1011601, 230100, "哈尔滨市"));
        heilongjiang.append(1, new City(1011602, 230200, "齐齐哈尔市"));
        heilongjiang.append(2, new City(1011603, 230400, "鹤岗市"));
        heilongjiang.append(3, new City(1011604, 230500, "双鸭山市"));
        heilongjiang.append(4, new City(1011605, 230300, "鸡西市"));
        heilongjiang.append(5, new City(1011606, 230600, "大庆市"));
        heilongjiang.append(6, new City(1011607, 230700, "伊春市"));
        heilongjiang.append(7, new City(1011608, 231000, "牡丹江市"));
        heilongjiang.append(8, new City(1011609, 230800, "佳木斯市"));
        heilongjiang.append(9, new City(1011610, 230900, "七台河市"));
        heilongjiang.append(10, new City(1011611, 231100, "黑河市"));
        heilongjiang.append(11, new City(1011612, 231200, "绥化市"));
        heilongjiang.append(12, new City(1011613, 232700, "大兴安岭地区"));
        provinces.append(15, new Province(1011600, "黑龙江省", heilongjiang));

        // Province key 16: 9 cities at keys 0 to 8. Key 7 holds 222400 and key 8 holds 220400, so
        // the last key is not the highest code.
        SparseArray<City> jilin = new SparseArray<>();
        jilin.append(0, new City(1011701, 220100, "长春市"));
        jilin.append(1, new City(1011702, 220200, "吉林市"));
        jilin.append(2, new City(1011703, 220300, "四平市"));
        jilin.append(3, new City(1011704, 220500, "通化市"));
        jilin.append(4, new City(1011705, 220600, "白山市"));
        jilin.append(5, new City(1011706, 220700, "松原市"));
        jilin.append(6, new City(1011707, 220800, "白城市"));
        jilin.append(7, new City(1011708, 222400, "延边朝鲜族自治州"));
        jilin.append(8, new City(1011709, 220400, "辽源市"));
        provinces.append(16, new Province(1011700, "吉林省", jilin));

        // Province key 17: 11 cities at keys 0 to 10, ids 1011801 to 1011811.
        SparseArray<City> hebei = new SparseArray<>();
        hebei.append(0, new City(1011801, 130100, "石家庄市"));
        hebei.append(1, new City(1011802, 130400, "邯郸市"));
        hebei.append(2, new City(1011803, 130500, "邢台市"));
        hebei.append(3, new City(1011804, 130600, "保定市"));
        hebei.append(4, new City(1011805, 130700, "张家口市"));
        hebei.append(5, new City(1011806, 130800, "承德市"));
        hebei.append(6, new City(1011807, 130300, "秦皇岛市"));
        hebei.append(7, new City(1011808, 130200, "唐山市"));
        hebei.append(8, new City(1011809, 130900, "沧州市"));
        hebei.append(9, new City(1011810, 131000, "廊坊市"));
        hebei.append(10, new City(1011811, 131100, "衡水市"));
        provinces.append(17, new Province(1011800, "河北省", hebei));

        // Province key 18: 17 cities at keys 0 to 16, ids 1011901 to 1011917.
        SparseArray<City> henan = new SparseArray<>();
        henan.append(0, new City(1011901, 410100, "郑州市"));
        henan.append(1, new City(1011902, 410200, "开封市"));
        henan.append(2, new City(1011903, 410300, "洛阳市"));
        henan.append(3, new City(1011904, 410400, "平顶山市"));
        henan.append(4, new City(1011905, 410800, "焦作市"));
        henan.append(5, new City(1011906, 410600, "鹤壁市"));
        henan.append(6, new City(1011907, 410700, "新乡市"));
        henan.append(7, new City(1011908, 410500, "安阳市"));
        henan.append(8, new City(1011909, 410900, "濮阳市"));
        henan.append(9, new City(1011910, 411000, "许昌市"));
        henan.append(10, new City(1011911, 411100, "漯河市"));
        henan.append(11, new City(1011912, 411200, "三门峡市"));
        henan.append(12, new City(1011913, 411300, "南阳市"));
        henan.append(13, new City(1011914, 411400, "商丘市"));
        henan.append(14, new City(1011915, 411600, "周口市"));
        henan.append(15, new City(1011916, 411700, "驻马店市"));
        henan.append(16, new City(1011917, 411500, "信阳市"));
        provinces.append(18, new Province(1011900, "河南省", henan));

        // Province key 19: 10 cities at keys 0 to 9; ids move to a 20 middle part (1012001 and
        // up).
        SparseArray<City> shaanxi = new SparseArray<>();
        shaanxi.append(0, new City(1012001, 610100, "西安市"));
        shaanxi.append(1, new City(1012002, 610200, "铜川市"));
        shaanxi.append(2, new City(1012003, 610300, "宝鸡市"));
        shaanxi.append(3, new City(1012004, 610400, "咸阳市"));
        shaanxi.append(4, new City(1012005, 610500, "渭南市"));
        shaanxi.append(5, new City(1012006, 610600, "延安市"));
        shaanxi.append(6, new City(1012007, 610700, "汉中市"));
        shaanxi.append(7, new City(1012008, 610800, "榆林市"));
        shaanxi.append(8, new City(1012009, 611000, "商洛市"));
        shaanxi.append(9, new City(1012010, 610900, "安康市"));
        provinces.append(19, new Province(1012000, "陕西省", shaanxi));

        // Province key 20: 16 cities at keys 0 to 15. Key 0 holds 340700, so the first listed city
        // does not have the lowest regionCode.
        SparseArray<City> anhui = new SparseArray<>();
        anhui.append(0, new City(1012101, 340700, "铜陵市"));
        anhui.append(1, new City(1012102, 340100, "合肥市"));
        anhui.append(2, new City(1012103, 340400, "淮南市"));
        anhui.append(3, new City(1012104, 340600, "淮北市"));
        anhui.append(4, new City(1012105, 340200, "芜湖市"));
        anhui.append(5, new City(1012106, 340300, "蚌埠市"));
        anhui.append(6, new City(1012107, 340500, "马鞍山市"));
        anhui.append(7, new City(1012108, 340800, "安庆市"));
        anhui.append(8, new City(1012109, 341000, "黄山市"));
        anhui.append(9, new City(1012110, 341100, "滁州市"));
        anhui.append(10, new City(1012111, 341200, "阜阳市"));
        anhui.append(11, new City(1012112, 341600, "亳州市"));
        anhui.append(12, new City(1012113, 341300, "宿州市"));
        anhui.append(13, new City(1012114, 341700, "池州市"));
        anhui.append(14, new City(1012115, 341500, "六安市"));
        anhui.append(15, new City(1012116, 341800, "宣城市"));
        provinces.append(20, new Province(1012100, "安徽省", anhui));

        // Province key 21: 11 cities at keys 0 to 10, ids 1012201 to 1012211.
        SparseArray<City> jiangxi = new SparseArray<>();
        jiangxi.append(0, new City(1012201, 360100, "南昌市"));
        jiangxi.append(1, new City(1012202, 360200, "景德镇市"));
        jiangxi.append(2, new City(1012203, 360300, "萍乡市"));
        jiangxi.append(3, new City(1012204, 360500, "新余市"));
        jiangxi.append(4, new City(1012205, 360400, "九江市"));
        jiangxi.append(5, new City(1012206, 360600, "鹰潭市"));
        jiangxi.append(6, new City(1012207, 361100, "上饶市"));
        jiangxi.append(7, new City(1012208, 360900, "宜春市"));
        jiangxi.append(8, new City(1012209, 361000, "抚州市"));
        jiangxi.append(9, new City(1012210, 360800, "吉安市"));
        jiangxi.append(10, new City(1012211, 360700, "赣州市"));
        provinces.append(21, new Province(1012200, "江西省", jiangxi));

        // Province key 22: 16 cities at keys 0 to 15. Keys 8 to 15 use regionCode values from
        // 532300 to 533400, listed out of numeric order.
        SparseArray<City> yunnan = new SparseArray<>();
        yunnan.append(0, new City(1012301, 530100, "昆明市"));
        yunnan.append(1, new City(1012302, 530300, "曲靖市"));
        yunnan.append(2, new City(1012303, 530400, "玉溪市"));
        yunnan.append(3, new City(1012304, 530600, "昭通市"));
        yunnan.append(4, new City(1012305, 530800, "普洱市"));
        yunnan.append(5, new City(1012306, 530900, "临沧市"));
        yunnan.append(6, new City(1012307, 530500, "保山市"));
        yunnan.append(7, new City(1012308, 530700, "丽江市"));
        yunnan.append(8, new City(1012309, 532600, "文山壮族苗族自治州"));
        yunnan.append(9, new City(1012310, 532500, "红河哈尼族彝族自治州"));
        yunnan.append(10, new City(1012311, 532800, "西双版纳傣族自治州"));
        yunnan.append(11, new City(1012312, 532300, "楚雄彝族自治州"));
        yunnan.append(12, new City(1012313, 532900, "大理白族自治州"));
        yunnan.append(13, new City(1012314, 533100, "德宏傣族景颇族自治州"));
        yunnan.append(14, new City(1012315, 533300, "怒江傈僳族自治州"));
        yunnan.append(15, new City(1012316, 533400, "迪庆藏族自治州"));
        provinces.append(22, new Province(1012300, "云南省", yunnan));

        // Province key 23: 9 cities at keys 0 to 8, ids 1012401 to 1012409.
        SparseArray<City> guizhou = new SparseArray<>();
        guizhou.append(0, new City(1012401, 520100, "贵阳市"));
        guizhou.append(1, new City(1012402, 520200, "六盘水市"));
        guizhou.append(2, new City(1012403, 520300, "遵义市"));
        guizhou.append(3, new City(1012404, 520600, "铜仁市"));
        guizhou.append(4, new City(1012405, 520500, "毕节市"));
        guizhou.append(5, new City(1012406, 520400, "安顺市"));
        guizhou.append(6, new City(1012407, 522300, "黔西南布依族苗族自治州"));
        guizhou.append(7, new City(1012408, 522600, "黔东南苗族侗族自治州"));
        guizhou.append(8, new City(1012409, 522700, "黔南布依族苗族自治州"));
        provinces.append(23, new Province(1012400, "贵州省", guizhou));

        // Province key 24: 14 cities at keys 0 to 13. Key 11 holds 623000 and key 12 holds 622900,
        // so the codes fall back as the keys rise.
        SparseArray<City> gansu = new SparseArray<>();
        gansu.append(0, new City(1012501, 620100, "兰州市"));
        gansu.append(1, new City(1012502, 620300, "金昌市"));
        gansu.append(2, new City(1012503, 620400, "白银市"));
        gansu.append(3, new City(1012504, 620500, "天水市"));
        gansu.append(4, new City(1012505, 620200, "嘉峪关市"));
        gansu.append(5, new City(1012506, 620800, "平凉市"));
        gansu.append(6, new City(1012507, 621000, "庆阳市"));
        gansu.append(7, new City(1012508, 621200, "陇南市"));
        gansu.append(8, new City(1012509, 620600, "武威市"));
        gansu.append(9, new City(1012510, 620700, "张掖市"));
        gansu.append(10, new City(1012511, 620900, "酒泉市"));
        gansu.append(11, new City(1012512, 623000, "甘南藏族自治州"));
        gansu.append(12, new City(1012513, 622900, "临夏回族自治州"));
        gansu.append(13, new City(1012514, 621100, "定西市"));
        provinces.append(24, new Province(1012500, "甘肃省", gansu));

        // Province key 25: 8 cities at keys 0 to 7, ids 1012601 to 1012608.
        SparseArray<City> qinghai = new SparseArray<>();
        qinghai.append(0, new City(1012601, 630100, "西宁市"));
        qinghai.append(1, new City(1012602, 630200, "海东市"));
        qinghai.append(2, new City(1012603, 632200, "海北藏族自治州"));
        qinghai.append(3, new City(1012604, 632300, "黄南藏族自治州"));
        qinghai.append(4, new City(1012605, 632500, "海南藏族自治州"));
        qinghai.append(5, new City(1012606, 632600, "果洛藏族自治州"));
        qinghai.append(6, new City(1012607, 632700, "玉树藏族自治州"));
        qinghai.append(7, new City(1012608, 632800, "海西蒙古族藏族自治州"));
        provinces.append(25, new Province(1012600, "青海省", qinghai));

        // Province key 26: 14 cities at keys 0 to 13; the Province name here is longer than the
        // shorter names used by most earlier blocks, so any display width must allow for it.
        SparseArray<City> guangxi = new SparseArray<>();
        guangxi.append(0, new City(1012701, 450100, "南宁市"));
        guangxi.append(1, new City(1012702, 450200, "柳州市"));
        guangxi.append(2, new City(1012703, 450300, "桂林市"));
        guangxi.append(3, new City(1012704, 450400, "梧州市"));
        guangxi.append(4, new City(1012705, 450500, "北海市"));
        guangxi.append(5, new City(1012706, 450600, "防城港市"));
        guangxi.append(6, new City(1012707, 450700, "钦州市"));
        guangxi.append(7, new City(1012708, 450800, "贵港市"));
        guangxi.append(8, new City(1012709, 450900, "玉林市"));
        guangxi.append(9, new City(1012710, 451100, "贺州市"));
        guangxi.append(10, new City(1012711, 451000, "百色市"));
        guangxi.append(11, new City(1012712, 451200, "河池市"));
        guangxi.append(12, new City(1012713, 451300, "来宾市"));
        guangxi.append(13, new City(1012714, 451400, "崇左市"));
        provinces.append(26, new Province(1012700, "广西壮族自治区", guangxi));

        // Province key 27: 5 cities at keys 0 to 4, the smallest count among the multi-city
        // blocks.
        SparseArray<City> ningxia = new SparseArray<>();
        ningxia.append(0, new City(1012801, 640100, "银川市"));
        ningxia.append(1, new City(1012802, 640200, "石嘴山市"));
        ningxia.append(2, new City(1012803, 640300, "吴忠市"));
        ningxia.append(3, new City(1012804, 640400, "固原市"));
        ningxia.append(4, new City(1012805, 640500, "中卫市"));
        provinces.append(27, new Province(1012800, "宁夏回族自治区", ningxia));

        // Province key 28: 18 cities at keys 0 to 17. Keys 2, 15, 16 and 17 carry regionCode
        // values that are not multiples of 100 (659001, 659004, 659002, 659003).
        SparseArray<City> xinjiang = new SparseArray<>();
        xinjiang.append(0, new City(1012901, 650100, "乌鲁木齐市"));
        xinjiang.append(1, new City(1012902, 650200, "克拉玛依市"));
        xinjiang.append(2, new City(1012903, 659001, "石河子市"));
        xinjiang.append(3, new City(1012904, 650400, "吐鲁番市"));
        xinjiang.append(4, new City(1012905, 650500, "哈密市"));
        xinjiang.append(5, new City(1012906, 653200, "和田地区"));
        xinjiang.append(6, new City(1012907, 652900, "阿克苏地区"));
        xinjiang.append(7, new City(1012908, 653100, "喀什地区"));
        xinjiang.append(8, new City(1012909, 653000, "克孜勒苏柯尔克孜自治州"));
        xinjiang.append(9, new City(1012910, 652800, "巴音郭楞蒙古自治州"));
        xinjiang.append(10, new City(1012911, 652300, "昌吉回族自治州"));
        xinjiang.append(11, new City(1012912, 652700, "博尔塔拉蒙古自治州"));
        xinjiang.append(12, new City(1012913, 654000, "伊犁哈萨克自治州"));
        xinjiang.append(13, new City(1012914, 654200, "塔城地区"));
        xinjiang.append(14, new City(1012915, 654300, "阿勒泰地区"));
        xinjiang.append(15, new City(1012916, 659004, "五家渠市"));
        xinjiang.append(16, new City(1012917, 659002, "阿拉尔市"));
        xinjiang.append(17, new City(1012918, 659003, "图木舒克市"));
        provinces.append(28, new Province(1012900, "新疆维吾尔族自治区", xinjiang));

        // Province key 29: 12 cities at keys 0 to 11, ids 1013001 to 1013012.
        SparseArray<City> neimenggu = new SparseArray<>();
        neimenggu.append(0, new City(1013001, 150100, "呼和浩特市"));
        neimenggu.append(1, new City(1013002, 150200, "包头市"));
        neimenggu.append(2, new City(1013003, 150300, "乌海市"));
        neimenggu.append(3, new City(1013004, 150400, "赤峰市"));
        neimenggu.append(4, new City(1013005, 150900, "乌兰察布市"));
        neimenggu.append(5, new City(1013006, 152500, "锡林郭勒盟"));
        neimenggu.append(6, new City(1013007, 150700, "呼伦贝尔市"));
        neimenggu.append(7, new City(1013008, 150600, "鄂尔多斯市"));
        neimenggu.append(8, new City(1013009, 150800, "巴彦淖尔市"));
        neimenggu.append(9, new City(1013010, 152900, "阿拉善盟"));
        neimenggu.append(10, new City(1013011, 152200, "兴安盟"));
        neimenggu.append(11, new City(1013012, 150500, "通辽市"));
        provinces.append(29, new Province(1013000, "内蒙古自治区", neimenggu));

        // Province key 30: 7 cities at keys 0 to 6. Key 5 holds 542500, the only code in this
        // block outside the 5401xx to 5406xx run.
        SparseArray<City> xizang = new SparseArray<>();
        xizang.append(0, new City(1013101, 540100, "拉萨市"));
        xizang.append(1, new City(1013102, 540600, "那曲市"));
        xizang.append(2, new City(1013103, 540500, "山南市"));
        xizang.append(3, new City(1013104, 540300, "昌都市"));
        xizang.append(4, new City(1013105, 540200, "日喀则市"));
        xizang.append(5, new City(1013106, 542500, "阿里地区"));
        xizang.append(6, new City(1013107, 540400, "林芝市"));
        provinces.append(30, new Province(1013100, "西藏自治区", xizang));

        // Province key 31: a single City whose name differs from the Province name, unlike the
        // one-city blocks at keys 1 to 4; a caller that shows only one of the two names sees
        // different text here.
        SparseArray<City> hongkong = new SparseArray<>();
        hongkong.append(0, new City(1013201, 810000, "香港特别行政区"));
        provinces.append(31, new Province(1013200, "香港", hongkong));

        // Province key 32: the same single-city shape as key 31, with a City name that differs
        // from the Province name.
        SparseArray<City> macau = new SparseArray<>();
        macau.append(0, new City(1013301, 820000, "澳门特别行政区"));
        provinces.append(32, new Province(1013300, "澳门", macau));

        // Province key 33, the last one appended, so provinces.size() is 34 once the static block
        // ends. Its 8 cities use keys 0 to 7, and several regionCode values, such as 719003, are
        // not multiples of 100.
        SparseArray<City> taiwan = new SparseArray<>();
        taiwan.append(0, new City(1013401, 710400, "台中市"));
        taiwan.append(1, new City(1013402, 710100, "台北市"));
        taiwan.append(2, new City(1013403, 710500, "台南市"));
        taiwan.append(3, new City(1013404, 719003, "嘉义市"));
        taiwan.append(4, new City(1013405, 719001, "基隆市"));
        taiwan.append(5, new City(1013406, 710300, "新北市"));
        taiwan.append(6, new City(1013407, 719002, "新竹市"));
        taiwan.append(7, new City(1013408, 710200, "高雄市"));
        provinces.append(33, new Province(1013400, "台湾地区", taiwan));
    }

    /**
     * Returns the same shared table as the public field, with no copy. Its keys 0 to 33 are also
     * its positions, so iterating with valueAt(i) from 0 to size() - 1 visits the provinces in the
     * order the static block added them.
     */
    public static SparseArray<Province> getProvinces() {
        return provinces;
    }
}
