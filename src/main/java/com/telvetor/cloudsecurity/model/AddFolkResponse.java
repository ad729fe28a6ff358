/*
 * Holds a single int acct_id, which is zero until set.
 */
package com.telvetor.cloudsecurity.model;

public final class AddFolkResponse {

  private int acct_id;

  public final int getAcct_id() {
    return this.acct_id;
  }

  public final void setAcct_id(int acct_id) {
    this.acct_id = acct_id;
  }
}
