package unnamed;

class ImageMetaDataSerializer implements ConfigSerializer2 {
  public String getName() {
    return "ImageMetaData";
  }

  public ImageInfo read(XmlAttributeReader xar) {
    ImageInfo info = new ImageInfo();
    info.width = xar.getInteger("width");
    info.height = xar.getInteger("height");
    info.alpha = xar.getBoolean("hasAlpha");
    // The field color is stored under the attribute "hasRGB". Read and write must use the same
    // names.
    info.color = xar.getBoolean("hasRGB");
    return info;
  }

  public void write(ImageInfo mergeRequest,
      XmlWriter writer) {
    writer.put("width", mergeRequest.width);
    writer.put("height", mergeRequest.height);
    writer.put("hasAlpha", mergeRequest.alpha);
    writer.put("hasRGB", mergeRequest.color);
  }

  public void write(Object object, XmlWriter cw) {
    write((ImageInfo) object, cw);
  }
}
