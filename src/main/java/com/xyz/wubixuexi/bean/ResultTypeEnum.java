/*
 * Names the practice result kinds, with codes 0 through 10 and a text for each; getByType scans
 * values() for the first constant with a matching code.
 */
package com.xyz.wubixuexi.bean;

public enum ResultTypeEnum {
    //结果类型，=0；字根练习;    1：一级简码；2：二级简码；  3：三级简码；    4：两字词组
    //5：三字词组; 6：四字词组; 7：多字词组;  8：文章练习;   9：自定义文章练习;  10:网络文章练习;
   zgjy(0,"字根练习"),
    yjjm(1,"一级简码"),
    ejjm(2,"二级简码"),
    sjjm(3,"三级简码"),
    lzcz(4,"两字词组"),
    szcz(5,"三字词组"),
    sizcz(6,"四字词组"),
    dzcz(7,"多字词组"),
    wzlx(8,"文章练习"),
    practicWzLocal(9,"自定义文章练习"),
    practicNetWz(10,"网络文章练习");
    private Integer type;
    private String desc;
    ResultTypeEnum(Integer type,String desc){
        this.type=type;
        this.desc=desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
    /**
     * Returns null for any code outside 0 to 10, such as 11. The Integer field is unboxed for the
     * comparison, so a constant whose type was set to null makes this throw NullPointerException.
     */
    public static ResultTypeEnum getByType(int type){
        for(ResultTypeEnum e :ResultTypeEnum.values()){
            if(e.getType()==type){
                return e;
            }
        }
        return null;
    }
}
