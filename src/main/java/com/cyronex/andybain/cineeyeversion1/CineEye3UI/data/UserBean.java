/*
 * A mutable record of one user entry: the constructor sets all four fields, and each field has an
 * unchecked getter and setter.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.data;

public class UserBean {
  private String Name;
  private int Type;
  private String Path;
  private String UIpasswd;


  public UserBean(String name, int type, String path, String UIpasswd) {
    this.Name = name;
    this.Type = type;
    this.Path = path;
    this.UIpasswd = UIpasswd;
  }

  public String getName() {
    return this.Name;
  }

  public void setName(String name) {
    this.Name = name;
  }

  public int getType() {
    return this.Type;
  }

  public void setType(int type) {
    this.Type = type;
  }

  public String getPath() {
    return this.Path;
  }

  public void setPath(String path) {
    this.Path = path;
  }

  public String getUIpasswd() {
    return this.UIpasswd;
  }

  public void setUIpasswd(String UIpasswd) {
    this.UIpasswd = UIpasswd;
  }

  @Override
  public String toString() {
    // Name, Path and UIpasswd are wrapped in single quotes and Type is not; e.g. ("a", 2, "/x",
    // "p") prints UserBean{Name='a', Type=2, Path='/x', UIpasswd='p'}, and null strings print as
    // 'null'.
    return "UserBean{" +
        "Name='" + Name + '\'' +
        ", Type=" + Type +
        ", Path='" + Path + '\'' +
        ", UIpasswd='" + UIpasswd + '\'' +
        '}';
  }
}
