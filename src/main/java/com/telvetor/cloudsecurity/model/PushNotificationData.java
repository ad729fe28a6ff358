/*
 * Carries one push message as a mutable bean: an id and timestamp, a type and action type, title
 * and description texts, icon and image references, left and right buttons with their URLs, a
 * button list string and a read flag. Callers either pass all sixteen values by position to the
 * full constructor or start from the empty one and use setters. toString renders every field on
 * one line. No method here validates or links fields, so nothing checks that a button's label and
 * its URL are both set.
 */
package com.telvetor.cloudsecurity.model;

public class PushNotificationData {
  private Long id;

  private Long timeStamp;

  private String messageType;

  private String multyFirstMac;

  private String promotionUrl;

  private String messageIcon;

  private String messageImage;

  private String messageTitle;

  private String messageDescription;

  /**
   * Only the empty constructor relies on this false default; the full constructor always takes the
   * read state from its argument.
   */
  private boolean hasRead = false;

  /**
   * Kept as one String rather than a collection; this class does not parse it.
   */
  private String messageButtonList;

  private String messageButtonLeft;

  private String messageButtonRight;

  private String messageButtonLeftUrl;

  private String messageButtonRightUrl;

  private String messageActionType;

  /**
   * Arguments bind by position and thirteen of them are Strings, so swapping two, such as
   * messageButtonLeft and messageButtonLeftUrl, still compiles and silently stores each value in
   * the other's field; keep every call in the same order as this parameter list.
   */
  public PushNotificationData(Long id, Long timeStamp, String messageType, String multyFirstMac,
          String promotionUrl, String messageIcon, String messageImage, String messageTitle,
          String messageDescription, boolean hasRead, String messageButtonList, String messageButtonLeft,
          String messageButtonRight, String messageButtonLeftUrl, String messageButtonRightUrl,
          String messageActionType) {
      this.id = id;
      this.timeStamp = timeStamp;
      this.messageType = messageType;
      this.multyFirstMac = multyFirstMac;
      this.promotionUrl = promotionUrl;
      this.messageIcon = messageIcon;
      this.messageImage = messageImage;
      this.messageTitle = messageTitle;
      this.messageDescription = messageDescription;
      this.hasRead = hasRead;
      this.messageButtonList = messageButtonList;
      this.messageButtonLeft = messageButtonLeft;
      this.messageButtonRight = messageButtonRight;
      this.messageButtonLeftUrl = messageButtonLeftUrl;
      this.messageButtonRightUrl = messageButtonRightUrl;
      this.messageActionType = messageActionType;
  }

  public PushNotificationData() {
  }

  /**
   * Reads the flag last set by setHasRead or the full constructor; an object built with the empty
   * constructor reads false until then.
   */
  public boolean getHasRead() {
      return this.hasRead;
  }

  public Long getId() {
      return this.id;
  }

  public String getMessageActionType() {
      return this.messageActionType;
  }

  public String getMessageButtonLeft() {
      return this.messageButtonLeft;
  }

  public String getMessageButtonLeftUrl() {
      return this.messageButtonLeftUrl;
  }

  public String getMessageButtonList() {
      return this.messageButtonList;
  }

  public String getMessageButtonRight() {
      return this.messageButtonRight;
  }

  public String getMessageButtonRightUrl() {
      return this.messageButtonRightUrl;
  }

  public String getMessageDescription() {
      return this.messageDescription;
  }

  public String getMessageIcon() {
      return this.messageIcon;
  }

  public String getMessageImage() {
      return this.messageImage;
  }

  public String getMessageTitle() {
      return this.messageTitle;
  }

  public String getMessageType() {
      return this.messageType;
  }

  public String getMultyFirstMac() {
      return this.multyFirstMac;
  }

  public String getPromotionUrl() {
      return this.promotionUrl;
  }

  public Long getTimeStamp() {
      return this.timeStamp;
  }

  public void setHasRead(boolean hasRead) {
      this.hasRead = hasRead;
  }

  public void setId(Long id) {
      this.id = id;
  }

  public void setMessageActionType(String messageActionType) {
      this.messageActionType = messageActionType;
  }

  public void setMessageButtonLeft(String messageButtonLeft) {
      this.messageButtonLeft = messageButtonLeft;
  }

  public void setMessageButtonLeftUrl(String messageButtonLeftUrl) {
      this.messageButtonLeftUrl = messageButtonLeftUrl;
  }

  public void setMessageButtonList(String messageButtonList) {
      this.messageButtonList = messageButtonList;
  }

  public void setMessageButtonRight(String messageButtonRight) {
      this.messageButtonRight = messageButtonRight;
  }

  public void setMessageButtonRightUrl(String messageButtonRightUrl) {
      this.messageButtonRightUrl = messageButtonRightUrl;
  }

  public void setMessageDescription(String messageDescription) {
      this.messageDescription = messageDescription;
  }

  public void setMessageIcon(String messageIcon) {
      this.messageIcon = messageIcon;
  }

  public void setMessageImage(String messageImage) {
      this.messageImage = messageImage;
  }

  public void setMessageTitle(String messageTitle) {
      this.messageTitle = messageTitle;
  }

  public void setMessageType(String messageType) {
      this.messageType = messageType;
  }

  public void setMultyFirstMac(String multyFirstMac) {
      this.multyFirstMac = multyFirstMac;
  }

  public void setPromotionUrl(String promotionUrl) {
      this.promotionUrl = promotionUrl;
  }

  public void setTimeStamp(Long timeStamp) {
      this.timeStamp = timeStamp;
  } 

  /**
   * String fields are wrapped in single quotes while id, timeStamp and hasRead are not; for
   * example id 7, a null timeStamp and the title Hi give PushNotificationData{id=7,
   * timeStamp=null, ... messageTitle='Hi', ...}, and a null String field prints as 'null' inside
   * the quotes.
   */
  @Override
  public String toString() {
      return "PushNotificationData{" +
              "id=" + id +
              ", timeStamp=" + timeStamp +
              ", messageType='" + messageType + '\'' +
              ", multyFirstMac='" + multyFirstMac + '\'' +
              ", promotionUrl='" + promotionUrl + '\'' +
              ", messageIcon='" + messageIcon + '\'' +
              ", messageImage='" + messageImage + '\'' +
              ", messageTitle='" + messageTitle + '\'' +
              ", messageDescription='" + messageDescription + '\'' +
              ", hasRead=" + hasRead +
              ", messageButtonList='" + messageButtonList + '\'' +
              ", messageButtonLeft='" + messageButtonLeft + '\'' +
              ", messageButtonRight='" + messageButtonRight + '\'' +
              ", messageButtonLeftUrl='" + messageButtonLeftUrl + '\'' +
              ", messageButtonRightUrl='" + messageButtonRightUrl + '\'' +
              ", messageActionType='" + messageActionType + '\'' +
              '}';
  }
}
