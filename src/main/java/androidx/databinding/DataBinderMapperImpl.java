package androidx.databinding;

/**
 * What the data binding compiler generates for this app: the root mapper DataBindingUtil creates.
 * It adds the app module's mapper, which names the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.vallator.dvr.DataBinderMapperImpl());
  }
}
