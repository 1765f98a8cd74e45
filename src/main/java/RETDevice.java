/**
 * Holds the antenna data of a RET device on top of the base Device fields: a frequency band value,
 * per-band beam width and gain arrays, antenna model and serial buffers, a 70-byte config buffer
 * and three tilt values. Both constructors allocate zero-filled buffers, and the copying one first
 * carries over every base attribute from a source Device. Setters store the caller's array
 * reference and getters return the stored one, so both sides share a single array.
 * toStringAllAttributes and toStringArray extend the base text with these fields.
 */
public class RETDevice extends Device
{
  private short freqBands;
  private byte []beamWidthBand; // One value per band
  private byte []gainBand; // one value per band
  private byte []antennaModelNumber;
  private byte []antennaSerialNumber;
  private byte []configData;
  private short maxTilt;
  private short minTilt;
  private short currentTilt;
  /**
   * Each band value is a distinct power of two, so several bands fit in one bit mask, e.g. FREQ900
   * | FREQ1900 = 18.
   */
  public static final int FREQ800 = 1;
  public static final int FREQ900 = 2;
  public static final int FREQ1500 = 4;
  public static final int FREQ1700 = 8;
  public static final int FREQ1900 = 16;
  public static final int FREQ2100 = 32;
  /**
   * Sets the length of beamWidthBand and gainBand built by the constructors, one slot per band.
   */
  public static final int MAXFREQBAND = 3;

  public RETDevice()
  {
    freqBands = 0;
    beamWidthBand = new byte[MAXFREQBAND];
    gainBand = new byte[MAXFREQBAND];
    antennaSerialNumber = new byte[17];
    antennaModelNumber = new byte[15];
    configData = new byte[70];
    // Initialize the buffers
    for (int i = 0; i < configData.length; i++)
      configData[i]=0x00;
    for (int i = 0; i < MAXFREQBAND; i++)
      {
	beamWidthBand[i] = 0;
	gainBand[i] = 0;
      }
    
    for (int i = 0; i < antennaSerialNumber.length; i++)
      antennaSerialNumber[i]=0;
    for (int i = 0; i < antennaModelNumber.length; i++)
      antennaModelNumber[i]=0;
    maxTilt = 0;
    minTilt = 0;
    currentTilt = 0;
  }
  
  /**
   * Copies each base Device attribute through its getter and setter pair. The RET-specific fields
   * are not read from source even when it is a RETDevice; they start zeroed exactly as in the
   * no-argument constructor.
   */
  public RETDevice(Device source)
  {
    super.setAddressVal(source.getAddressVal());
    super.setDevType(source.getDevType());
    super.setVendorCodeIdx(source.getVendorIdx());
    super.setSerialNoVal(source.getSerialNoVal());
    super.setModelNoVal(source.getModelNoVal());
    super.setInstallDate(source.getInstallDate());
    super.setInstallerID(source.getInstallerID());
    super.setBaseStationID(source.getBaseStationID());
    super.setSectorID(source.getSectorID());
    super.setSupportedBitRates(source.getSupportedBitRates());
    super.setAntennaBearing(source.getAntennaBearing());
    super.setMechanicalTilt(source.getMechanicalTilt());
    super.setCurrentBitRate(source.getCurrentBitRate());
    super.setEnabledStatus(source.getEnabledStatus());
    super.setComStatus(source.getComStatus());
    super.setHwVersion(source.getHwVersion());
    super.setSwVersion(source.getSwVersion());
    super.updateResetReceived(source.isResetReceived());
    super.setMemorySection(source.getMemorySection());
    super.setErrors(source.getErrors());
    super.setAlarmLogPointer(source.getAlarmLogPointer());
    super.setAlarmLog(source.getAlarmLog());
    super.setSequenceNumberReceived(source.getSequenceNumberReceived());
    super.setSequenceNumberSend(source.getSequenceNumberSend());
    super.setFRMRCondition(source.getFRMRCondition());
    super.setOldBitRate(source.getOldBitRate());
    super.setRejectedFrame(source.getRejectedFrame());
    super.setIqueue(source.getIqueue());
    super.setRxIframeSize(source.getRxIframeSize());
    super.setRxWindowSize(source.getRxWindowSize());
    super.setTxIframeSize(source.getTxIframeSize());
    super.setTxWindowSize(source.getTxWindowSize());
    super.setDelayingResponse(source.isDelayingResponse());
    super.setPollTimeOuts(source.getPollTimeOuts());
    super.setFoundInBus(source.isFoundInBus());
    super.setShowMainValue(source.isShowMainValue());
    super.setStringArrayErrorLog(source.getStringArrayErrorLog());
    freqBands = 0;
    beamWidthBand = new byte[MAXFREQBAND];
    gainBand = new byte[MAXFREQBAND];
    antennaSerialNumber = new byte[17];
    antennaModelNumber = new byte[15];
    configData = new byte[70];
    // Initialize the buffers
    for (int i = 0; i < configData.length; i++)
      configData[i]=0x00;
    for (int i = 0; i < MAXFREQBAND; i++)
      {
	beamWidthBand[i] = 0;
	gainBand[i] = 0;
      }
    
    for (int i = 0; i < antennaSerialNumber.length; i++)
      antennaSerialNumber[i]=0;
    for (int i = 0; i < antennaModelNumber.length; i++)
      antennaModelNumber[i]=0;
    maxTilt = 0;
    minTilt = 0;
    currentTilt = 0;
  }

  /**
   * Treats null, an empty array and an all-zero array alike as clear. It stops at the first
   * nonzero byte, so {0, 0, 5} returns false at index 2.
   */
  public boolean isConfigDataClear()
  {
    if (configData == null)
      return true;
    
    if(configData.length == 0)
      return true;
  
  for ( int i = 0; i < configData.length; i ++ )
  	{
  		if( configData[ i ] != 0x00 )
  			return false;
  		}
  
      return true;
  }

  public void setConfigData(byte []data)
  {
    // The array is stored as given and its length is not checked, so it may differ from the 70
    // bytes allocated by the constructors.
    configData = data;
  }
 
  public byte []getConfigData()
  {
    return configData;
  }
  
  public void setFrequencyBands(short frequencyBands)
  {
    freqBands = frequencyBands;
  }
  
  public void setBeamWidthBand(byte []width)
  {
    beamWidthBand = width;
  }

  public void setGainBand(byte []gain)
  {
    gainBand = gain;
  }

  public void setAntennaSerialNumber(byte []antennaSerial)
  {
    antennaSerialNumber = antennaSerial;
  }
  
  public void setAntennaModelNumber(byte []antennaModel)
  {
    antennaModelNumber = antennaModel;
  }
  
  public void setMaxTilt(short maxT)
  {
    maxTilt = maxT;
  }
  
  public void setMinTilt(short minT)
  {
    minTilt = minT;
  }
  
  public void setCurrentTilt(short current)
  {
    currentTilt = current;
  }
  
  public short getFrequencyBands()
  {
    return freqBands;
  }
  
  public byte []getBeamWidthBand()
  {
   return beamWidthBand;
  }

  public byte []getGainBand()
  {
   return gainBand;
  }
  
  public byte []getAntennaSerialNumber()
  {
    return antennaSerialNumber;
  }

  public byte []getAntennaModelNumber()
  {
    return antennaModelNumber;
  }
  
  public short getMaxTilt()
  {
    return maxTilt;
  }

  public short getMinTilt()
  {
    return minTilt;
  }
  
  public short getCurrentTilt()
  {
    return currentTilt;
  }

  public String toStringAllAttributes()
  {
    // Appends nine lines after the base text, in this order: bands, beam width, gain, model,
    // serial, config data, max tilt, min tilt and current tilt.
    String stringToReturn = super.toStringAllAttributes();

    // Masking with 0xffff prints the short as unsigned, so a stored -1 shows as 65535; the three
    // tilt lines below do the same.
    stringToReturn += "\n" + Integer.toString(freqBands & 0xffff);
    stringToReturn += "\n" + AISGCommResp.displayByteArrayTxtArea(beamWidthBand);
    stringToReturn += "\n" + AISGCommResp.displayByteArrayTxtArea(gainBand);
    stringToReturn += "\n" + AISGCommResp.displayByteArrayTxtArea(antennaModelNumber);
    stringToReturn += "\n" + AISGCommResp.displayByteArrayTxtArea(antennaSerialNumber);
    stringToReturn += "\n" + AISGCommResp.displayByteArrayTxtArea(configData);
    stringToReturn += "\n" + Integer.toString(maxTilt & 0xffff);
    stringToReturn += "\n" + Integer.toString(minTilt & 0xffff);
    stringToReturn += "\n" + Integer.toString(currentTilt & 0xffff);

    return stringToReturn;
  }

  public String[] toStringArray()
  {
    String []stringToreturn = super.toStringArray();
    
	// Overwrites slot 3 of the base array with the model number as text. trim removes the trailing
	// zero padding, so "ABC" followed by twelve zero bytes becomes "ABC". This relies on the base
	// array having at least four entries.
	stringToreturn[3] = (new String(antennaModelNumber)).trim();

    return stringToreturn;
  }
}
