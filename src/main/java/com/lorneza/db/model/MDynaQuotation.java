package com.lorneza.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

/**
 * 动态行情
 */

@Table(name = "tab_fd_dyna_quotation")
public class MDynaQuotation extends Model {
}
