package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil instantiates by this name. The app's own mapper is
 * added by package (the runtime appends .DataBinderMapperImpl) and loaded on first use.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("vip.mae.databinding");
  }
}
