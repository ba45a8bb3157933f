package com.filenet.api.collection;

import com.filenet.api.admin.DirectoryConfigurationIBM;

import java.util.ArrayList;

/**
 * Stand-in for the content server's Java API, not the API itself.
 */
public class DirectoryConfigurationList extends ArrayList<DirectoryConfigurationIBM>
{
}
