/*
 * Carries six text values, a token among them, fixed at construction; the field names are lower
 * case and one contains underscores, unlike the capitalized names of the other beans.
 */
package com.brivolix.rongzhixin.bean;

/** Request body that saves a channel onboarding result. */
public class SaveJinJianOnBean {
    private String pro;
    private String status;
    private String type;
    private String token;
    private String send_with_auth_code;
    private String mer_code;
    public SaveJinJianOnBean(String pro, String status, String type, String token, String send_with_auth_code, String mer_code) {
        this.pro = pro; this.status = status; this.type = type; this.token = token; this.send_with_auth_code = send_with_auth_code; this.mer_code = mer_code;
    }
}
