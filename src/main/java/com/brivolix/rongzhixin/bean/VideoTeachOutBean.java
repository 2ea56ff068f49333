/*
 * The outer class declares no fields and only groups the nested Video type. Each Video holds four
 * strings read through getters, including VidelUrl.
 */
package com.brivolix.rongzhixin.bean;

/** Teaching videos: Data is a list of Video. */
public class VideoTeachOutBean {
    public static class Video {
        private String Title;
        private String Describe;
        private String ImgUrl;
        private String VidelUrl;
        public String getTitle() { return Title; }
        public String getDescribe() { return Describe; }
        public String getImgUrl() { return ImgUrl; }
        public String getVidelUrl() { return VidelUrl; }
    }
}
