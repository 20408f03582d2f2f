/*
 * Static catalogue of service entries, built once when the class is first loaded. A static block
 * fills parallel name lists and icon resource lists, then buildItems joins each icon list with a
 * name list by index into AnyDoorItem lists: right icons with guide names into guideItems, large
 * icons with category names into categoryItems, center icons with card names into centerItems.
 * Some items get an id from a per-index switch, and some guides also get a web address. All lists
 * are public, static and mutable, so every caller shares the same instances.
 */
package com.pingan.cs.widget.anydoor;

import com.garneren.lib.workspace.R;
import com.pingan.cs.urls.WebUrls;
import com.pingan.cs.widget.anydoor.model.AnyDoorItem;

import java.util.ArrayList;
import java.util.List;

public class AnydoorData {

    /**
     * Sixteen category labels, matched by index with largeIconIds when categoryItems is built.
     */
    public static List<String> categoryNames = new ArrayList<>();
    /**
     * Four labels, matched by index with centerIconIds for centerItems.
     */
    public static List<String> cardNames = new ArrayList<>();
    /**
     * Eight guide labels, matched by index with rightIconIds; a guide that gets an id also uses
     * its label as the last path segment of its address.
     */
    public static List<String> guideNames = new ArrayList<>();
    public static List<Integer> largeIconIds = new ArrayList<>();
    public static List<Integer> centerIconIds = new ArrayList<>();
    public static List<Integer> rightIconIds = new ArrayList<>();

    /**
     * Capacities 16, 8 and 4 equal the number of items buildItems adds to each list.
     */
    public static ArrayList<AnyDoorItem> categoryItems = new ArrayList<>(16);
    public static ArrayList<AnyDoorItem> guideItems = new ArrayList<>(8);
    public static ArrayList<AnyDoorItem> centerItems = new ArrayList<>(4);

    static {
        //公用事业,环保绿化,教育科研,司法公正,行政缴费,住房保障,证件办理,
        // 医疗卫生,离职退休,职业资格,生育收养,准营准办,公共安全,设立变更,
        // 优待抚恤,消费维权

        categoryNames.add("公用事业");
        categoryNames.add("环保绿化");
        categoryNames.add("教育科研");
        categoryNames.add("司法公正");
        categoryNames.add("行政缴费");
        categoryNames.add("住房保障");
        categoryNames.add("证件办理");
        categoryNames.add("医疗卫生");
        categoryNames.add("离职退休");
        categoryNames.add("职业资格");
        categoryNames.add("生育收养");
        categoryNames.add("准营准办");
        categoryNames.add("公共安全");
        categoryNames.add("设立变更");
        categoryNames.add("优待抚恤");
        categoryNames.add("消费维权");

        //就业创业,出境入境,社会保障,户籍办理
        cardNames.add("就业创业");
        cardNames.add("出境入境");
        cardNames.add("社会保障");
        cardNames.add("户籍办理");

        guideNames.add("因私出国护照");
        guideNames.add("港澳通行证及签注");
        guideNames.add("房屋租赁登记");
        guideNames.add("林木采伐许可");
        guideNames.add("三超证运输审批");
        guideNames.add("社会保险登记");
        guideNames.add("出海船民证核发");
        guideNames.add("就业报到证签发");

        // Each icon list sets a loop bound in buildItems, so it must be no longer than its name
        // list, or the name lookup get(index) throws IndexOutOfBoundsException.
        largeIconIds.add(R.mipmap.ic_ad_l_1);
        largeIconIds.add(R.mipmap.ic_ad_l_2);
        largeIconIds.add(R.mipmap.ic_ad_l_3);
        largeIconIds.add(R.mipmap.ic_ad_l_4);

        largeIconIds.add(R.mipmap.ic_ad_l_5);
        largeIconIds.add(R.mipmap.ic_ad_l_6);
        largeIconIds.add(R.mipmap.ic_ad_l_7);
        largeIconIds.add(R.mipmap.ic_ad_l_8);

        largeIconIds.add(R.mipmap.ic_ad_l_9);
        largeIconIds.add(R.mipmap.ic_ad_l_10);
        largeIconIds.add(R.mipmap.ic_ad_l_11);
        largeIconIds.add(R.mipmap.ic_ad_l_12);

        largeIconIds.add(R.mipmap.ic_ad_l_13);
        largeIconIds.add(R.mipmap.ic_ad_l_14);
        largeIconIds.add(R.mipmap.ic_ad_l_15);
        largeIconIds.add(R.mipmap.ic_ad_l_16);

        centerIconIds.add(R.mipmap.ic_ad_c_1);
        centerIconIds.add(R.mipmap.ic_ad_c_2);
        centerIconIds.add(R.mipmap.ic_ad_c_3);
        centerIconIds.add(R.mipmap.ic_ad_c_4);

        rightIconIds.add(R.mipmap.ic_ad_r_1);
        rightIconIds.add(R.mipmap.ic_ad_r_2);
        rightIconIds.add(R.mipmap.ic_ad_r_3);
        rightIconIds.add(R.mipmap.ic_ad_r_4);

        rightIconIds.add(R.mipmap.ic_ad_r_5);
        rightIconIds.add(R.mipmap.ic_ad_r_6);
        rightIconIds.add(R.mipmap.ic_ad_r_7);
        rightIconIds.add(R.mipmap.ic_ad_r_8);


        // Must stay after all the adds, since buildItems reads the list sizes and entries.
        buildItems();
    }

    private static void buildItems() {
        {
            // Guide item i takes rightIconIds[i] as its icon and guideNames[i] as its name.
            for (int index = 0; index < rightIconIds.size(); index++) {
                AnyDoorItem item = new AnyDoorItem();
                item.iconRes = rightIconIds.get(index);
                item.name = guideNames.get(index);
                // Only indexes 0, 1, 2, 4 and 6 have a case; items 3, 5 and 7 get no id or text
                // here.
                switch (index) {
                    case 0:
                        item.id = "c5af909440644ae3a6ec47ebc57d8450";
                        // The address is the base URL, then "govermentguide/recommend/", the id,
                        // "/" and the name concatenated as is, e.g. index 0 ends in
                        // "/c5af…8450/因私出国护照".
                        item.text = WebUrls.baseUrl + "govermentguide/recommend/"+item.id+"/"+item.name;
                        break;
                    case 1:
                        item.id = "3fdca7ebb6ad4580a6c194072a085ee0";
                        item.text = WebUrls.baseUrl + "govermentguide/recommend/"+item.id+"/"+item.name;
                        break;
                    case 2:
                        item.id = "b0dd479142164836b1fd146625ffdb8a";
                        item.text = WebUrls.baseUrl + "govermentguide/recommend/"+item.id+"/"+item.name;
                        break;
                    case 4:
                        item.id = "a2ee44e75b454ea781b0bab6bee50fe6";
                        item.text = WebUrls.baseUrl + "govermentguide/recommend/"+item.id+"/"+item.name;
                        break;
                    case 6:
                        item.id = "dddc2d8231f744bdb4ca7ca8e754170a";
                        item.text = WebUrls.baseUrl + "govermentguide/recommend/"+item.id+"/"+item.name;
                        break;
                }
                guideItems.add(item);
            }
        }

        {
            for (int index = 0; index < largeIconIds.size(); index++) {
                AnyDoorItem item = new AnyDoorItem();
                item.iconRes = largeIconIds.get(index);
                item.name = categoryNames.get(index);
                // Cases cover indexes 2 and 4 to 11; items 0, 1, 3 and 12 to 15 get no id. Case 5
                // coming after 10 does not change the mapping.
                switch (index) {
                    case 2:
                        item.id = "B104";
                        break;
                    case 4:
                        item.id = "B111";
                        break;
                    case 6:
                        item.id = "B116";
                        break;
                    case 7:
                        item.id = "B127";
                        break;
                    case 8:
                        item.id = "B128";
                        break;
                    case 9:
                        item.id = "B110";
                        break;
                    case 10:
                        item.id = "B101";
                        break;
                    case 5:
                        item.id = "B114";
                        break;
                    case 11:
                        item.id = "B108";
                        break;
                }
                categoryItems.add(item);
            }
        }
        {
            for (int index = 0; index < centerIconIds.size(); index++) {
                AnyDoorItem item = new AnyDoorItem();
                item.iconRes = centerIconIds.get(index);
                item.name = cardNames.get(index);
                // Every index 0 to 3 has a case, so all four center items get an id; none gets
                // text.
                switch (index) {
                    case 0:
                        item.id = "B106";
                        break;
                    case 1:
                        item.id = "B119";
                        break;
                    case 2:
                        item.id = "B115";
                        break;
                    case 3:
                        item.id = "B102";
                        break;
                }
                centerItems.add(item);
            }
        }
    }
}
