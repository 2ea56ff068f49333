package com.brivolix.rongzhixin.mvp.model;

import com.brivolix.rongzhixin.mvp.contract.ZftPayContract;

/**
 * Card-reader connection: the reader is searched and read on the device, so there is no request here.
 */
public class ZftPayModel implements ZftPayContract.Model {
}
