/*
 * Holds a count and five lists of PersonalServiceItemEntity: recommends, service, showServices,
 * notRecommendShowServices and notRecommendHideServices. Nothing in the class links them. Each
 * list is stored as given, nothing fills one list from another, and nothing keeps number in step
 * with any list's size. Code that relies on such a relation must maintain it itself.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class PersonalServiceListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * number is independent of the lists and reads 0 until set, even when the lists are filled.
     */
    private int number;
    /**
     * The same item object can sit in more than one of these lists, since each setter stores its
     * list as given and nothing checks for overlap.
     */
    private List<PersonalServiceItemEntity> recommends;
    private List<PersonalServiceItemEntity> service;
    private List<PersonalServiceItemEntity> showServices;
    private List<PersonalServiceItemEntity> notRecommendShowServices;
    private List<PersonalServiceItemEntity> notRecommendHideServices;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<PersonalServiceItemEntity> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<PersonalServiceItemEntity> recommends) {
        this.recommends = recommends;
    }

    public List<PersonalServiceItemEntity> getService() {
        return service;
    }

    public void setService(List<PersonalServiceItemEntity> service) {
        this.service = service;
    }

    public List<PersonalServiceItemEntity> getShowServices() {
        return showServices;
    }

    public void setShowServices(List<PersonalServiceItemEntity> showServices) {
        this.showServices = showServices;
    }

    public List<PersonalServiceItemEntity> getNotRecommendShowServices() {
        return notRecommendShowServices;
    }

    public void setNotRecommendShowServices(List<PersonalServiceItemEntity> notRecommendShowServices) {
        this.notRecommendShowServices = notRecommendShowServices;
    }

    public List<PersonalServiceItemEntity> getNotRecommendHideServices() {
        return notRecommendHideServices;
    }

    public void setNotRecommendHideServices(List<PersonalServiceItemEntity> notRecommendHideServices) {
        this.notRecommendHideServices = notRecommendHideServices;
    }
}
