/*
 * ActiveAndroid model for table tab_fd_static that declares no columns of its own.
 */
package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "tab_fd_static")
public class MStatic extends Model {

}
