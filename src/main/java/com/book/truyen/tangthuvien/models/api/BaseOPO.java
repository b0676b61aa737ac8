package com.book.truyen.tangthuvien.models.api;

import com.book.truyen.tangthuvien.models.BaseModel;

/**
 * Parent of the API answer objects and of the items they carry.
 */
public class BaseOPO extends BaseModel {
}
