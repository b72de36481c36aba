package androidx.databinding;

/**
 * DataBindingUtil looks this class up by name; it hands every layout on to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fenvitix.DataBinderMapperImpl());
  }
}
