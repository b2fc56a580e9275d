/*
 * Holds a group of string settings, a reward flag and a fixed integer, each behind plain
 * accessors. Each string field starts null and its getter returns it unchanged, except
 * getDeleteQw. That getter falls back to another field, and getDoubledValue derives its result
 * from baseValue.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

public class QwConfig {
   private String applyPlqw;
   private String applyQw;
   private String deleteRqw;
   private String deleteQw;
   private String deletePlqw;
   private String rewardQw;
   /**
    * Defaults to false until setQwReward is called.
    */
   private boolean qwReward;
   private String qqASUrl;
   private String qw;
   private String addQqw;
   private String plqw;
   private String updatePlqw;
   private String applyRqw;
   private String deletePqw;
   /**
    * No setter exists for this field, so every instance keeps 5. getBaseValue returns 5 and
    * getDoubledValue returns 10.
    */
   private int baseValue = 5;

   public String getQw() {
      return this.qw;
   }

   public void setAddQqw(String setAddQqw) {
      this.addQqw = setAddQqw;
   }

   public String getUpdatePlqw() {
      return this.updatePlqw;
   }

   public void setUpdatePlqw(String setUpdatePlqw) {
      this.updatePlqw = setUpdatePlqw;
   }

   public void setQwReward(boolean qwReward) {
      this.qwReward = qwReward;
   }

   public String getAddQqw() {
      return this.addQqw;
   }

   public void setPlqw(String setPlqw) {
      this.plqw = setPlqw;
   }

   public String getDeleteRqw() {
      return this.deleteRqw;
   }

   public void setDeletePlqw(String setDeletePlqw) {
      this.deletePlqw = setDeletePlqw;
   }

   public String getApplyQw() {
      return this.applyQw;
   }

   public void setRewardQw(String setRewardQw) {
      this.rewardQw = setRewardQw;
   }

   public String getApplyRqw() {
      return this.applyRqw;
   }

   public String getQqASUrl() {
      return this.qqASUrl;
   }

   public String getPlqw() {
      return this.plqw;
   }

   public void setDeleteQw(String setDeleteQw) {
      this.deleteQw = setDeleteQw;
   }

   public String getRewardQw() {
      return this.rewardQw;
   }

   public void setApplyQw(String setApplyQw) {
      this.applyQw = setApplyQw;
   }

   public int getDoubledValue() {
      // With baseValue fixed at 5 this yields 10.
      return this.baseValue * 2;
   }

   public void setDeleteRqw(String setDeleteRqw) {
      this.deleteRqw = setDeleteRqw;
   }

   public int getBaseValue() {
      return this.baseValue;
   }

   public void setQw(String setQw) {
      this.qw = setQw;
   }

   public void setApplyPlqw(String setApplyPlqw) {
      this.applyPlqw = setApplyPlqw;
   }

   public boolean isQwReward() {
      return this.qwReward;
   }

   public String getDeletePlqw() {
      return this.deletePlqw;
   }

   public void setApplyRqw(String setApplyRqw) {
      this.applyRqw = setApplyRqw;
   }

   // falls back to rewardQw when deleteQw is empty
   public String getDeleteQw() {
      // TextUtils.isEmpty treats null and "" alike, so either one falls back. If rewardQw is unset
      // too, the result is null.
      return TextUtils.isEmpty(this.deleteQw)?this.rewardQw:this.deleteQw;
   }

   public void setQqASUrl(String qqASUrl) {
      this.qqASUrl = qqASUrl;
   }

   public String getDeletePqw() {
      return this.deletePqw;
   }

   public void setDeletePqw(String setDeletePqw) {
      this.deletePqw = setDeletePqw;
   }

   public String getApplyPlqw() {
      return this.applyPlqw;
   }
}
