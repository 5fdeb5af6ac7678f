package com.vallator.dvr.net.response;

import com.vallator.dvr.model.Versions;

/**
 * checkVersions reply (jsonData).
 */
public class CheckVersionsRsp extends Versions {
}
