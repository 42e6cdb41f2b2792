package obtavik.com.models.request;

import java.io.Serializable;

/**
 * Meta data of a UGC upload; it carries no values yet.
 */
public class MetaUgcObject implements Serializable {
}
