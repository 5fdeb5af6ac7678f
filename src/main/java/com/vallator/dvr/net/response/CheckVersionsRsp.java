package com.vallator.dvr.net.response;

import com.vallator.dvr.model.Versions;

/**
 * jsonData of the checkVersions reply.
 */
public class CheckVersionsRsp extends Versions {
}
