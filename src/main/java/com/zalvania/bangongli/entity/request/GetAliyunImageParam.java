/*
 * Holds a list of nested Image entries, each a pair of strings, imageext and imagetype.
 */
package com.zalvania.bangongli.entity.request;

import java.util.List;

public class GetAliyunImageParam {

  private List<Image> images;

  public List<Image> getImages() {
    return images;
  }

  public void setImages(List<Image> images) {
    this.images = images;
  }

  /**
   * Static, so an Image can be created on its own, without a GetAliyunImageParam instance around
   * it.
   */
  public static class Image {

    private String imageext;
    private String imagetype;

    public String getImageext() {
      return imageext;
    }

    public void setImageext(String imageext) {
      this.imageext = imageext;
    }

    public String getImagetype() {
      return imagetype;
    }

    public void setImagetype(String imagetype) {
      this.imagetype = imagetype;
    }
  }
}
