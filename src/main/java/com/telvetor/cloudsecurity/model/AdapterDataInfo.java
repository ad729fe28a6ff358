/*
 * A mutable list-item model with four display strings, a Long timestamp, eight boolean flags, an
 * item type from Destination and three ints. It holds state only; no method checks or links one
 * field to another. A new instance has all strings, the timestamp and the item type set to null,
 * all flags false and all ints zero.
 */
package com.telvetor.cloudsecurity.model;

import unnamed.Destination;

public final class AdapterDataInfo {

  /**
   * Kept as a ready-made String; nothing here derives it from timeStamp, so the two can disagree.
   */
  private String dateTime;

  private String sectionName;

  private String title;

  private String description;

  /**
   * Boxed, so it stays null until set and unboxing it into a long would throw.
   */
  private Long timeStamp;

  /**
   * All eight flags are independent, and nothing prevents, for example, isHide and isSelect from
   * both being true.
   */
  private boolean isExpended;

  private boolean isHasLink;

  private boolean isSelect;

  private boolean isCheck;

  private boolean isFavor;

  private boolean isActivate;

  private boolean isHide;

  private boolean isDeleteOption;

  /**
   * Null until set; code that switches on it must handle null.
   */
  private Destination.AdapterItemType adapterItemType;

  /**
   * An int code whose meaning is set by callers; zero by default.
   */
  private int eventType;

  private int displayStartIndex;

  /**
   * Nothing checks that this index is not below displayStartIndex; both default to zero.
   */
  private int displayStoptIndex;

  public final String getDateTime() {
    return this.dateTime;
  }

  public final void setDateTime(String dateTime) {
    this.dateTime = dateTime;
  }

  public final String getSectionName() {
    return this.sectionName;
  }

  public final void setSectionName(String sectionName) {
    this.sectionName = sectionName;
  }

  public final String getTitle() {
    return this.title;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final String getDescription() {
    return this.description;
  }

  public final void setDescription(String description) {
    this.description = description;
  }

  public final Long getTimeStamp() {
    return this.timeStamp;
  }

  public final void setTimeStamp(Long timeStamp) {
    this.timeStamp = timeStamp;
  }

  /**
   * Flag getters keep the field's is-prefixed name, while the setters drop the "is", for example
   * setExpended.
   */
  public final boolean isExpended() {
    return this.isExpended;
  }

  public final void setExpended(boolean isExpended) {
    this.isExpended = isExpended;
  }

  public final boolean isHasLink() {
    return this.isHasLink;
  }

  public final void setHasLink(boolean isHasLink) {
    this.isHasLink = isHasLink;
  }

  public final boolean isSelect() {
    return this.isSelect;
  }

  public final void setSelect(boolean isSelect) {
    this.isSelect = isSelect;
  }

  public final boolean isCheck() {
    return this.isCheck;
  }

  public final void setCheck(boolean isCheck) {
    this.isCheck = isCheck;
  }

  public final boolean isFavor() {
    return this.isFavor;
  }

  public final void setFavor(boolean isFavor) {
    this.isFavor = isFavor;
  }

  public final boolean isActivate() {
    return this.isActivate;
  }

  public final void setActivate(boolean isActivate) {
    this.isActivate = isActivate;
  }

  public final boolean isHide() {
    return this.isHide;
  }

  public final void setHide(boolean isHide) {
    this.isHide = isHide;
  }

  public final boolean isDeleteOption() {
    return this.isDeleteOption;
  }

  public final void setDeleteOption(boolean isDeleteOption) {
    this.isDeleteOption = isDeleteOption;
  }

  public final Destination.AdapterItemType getAdapterItemType() {
    return this.adapterItemType;
  }

  public final void setAdapterItemType(Destination.AdapterItemType adapterItemType) {
    this.adapterItemType = adapterItemType;
  }

  public final int getEventType() {
    return this.eventType;
  }

  public final void setEventType(int eventType) {
    this.eventType = eventType;
  }

  public final int getDisplayStartIndex() {
    return this.displayStartIndex;
  }

  public final void setDisplayStartIndex(int displayStartIndex) {
    this.displayStartIndex = displayStartIndex;
  }

  public final int getDisplayStoptIndex() {
    return this.displayStoptIndex;
  }

  public final void setDisplayStoptIndex(int displayStoptIndex) {
    this.displayStoptIndex = displayStoptIndex;
  }
}
